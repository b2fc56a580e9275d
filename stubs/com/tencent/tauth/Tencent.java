// Stand-in for the QQ Connect SDK's Tencent entry point (not served by any registry). QQ login and
// sharing are sign-in/share services that are not rebuilt here: every login or share reports through the
// listener that QQ is not available, and no result data is ever taken as a QQ result.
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

    /** QQ sign-in is not available here: the listener is told so and no login result is made. */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ login is not available"));
        }
        return ERROR_NOT_AVAILABLE;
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
