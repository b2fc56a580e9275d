// Stand-in for the QQ Connect SDK's Tencent entry point (not served by any registry). Sharing to QQ
// is a sign-in/share service that is not rebuilt here: every share reports through the listener
// that QQ sharing is not available, and no result data is ever taken as a QQ result.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    /** Error code reported when a share is asked for: the QQ service is not present. */
    private static final int ERROR_NOT_AVAILABLE = -1;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void logout(Context context) {
        // No session is ever opened, so there is nothing to close.
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        reportNotAvailable(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        reportNotAvailable(listener);
    }

    /** Returns false: no QQ activity was started, so no result belongs to QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /** Returns false: no QQ activity was started, so no result belongs to QQ. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    private static void reportNotAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ sharing is not available"));
        }
    }
}
