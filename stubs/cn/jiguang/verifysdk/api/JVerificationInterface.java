// Stand-in for the JVerification one-key-login SDK (not served by any registry): its public entry point. One-key login is a
// sign-in service and is not rebuilt: verification is reported as not available, and a login
// request fails at once through its listener.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    /** Result code of a login that cannot run: one-key login is not available. */
    public static final int CODE_NOT_AVAILABLE = -1;

    private JVerificationInterface() {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void clearPreLoginCache() {
        // No phone number is ever pre-fetched, so nothing is cached.
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        VerifySDK.getInstance().setCustomUIConfig(config);
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        if (listener != null) {
            listener.onResult(CODE_NOT_AVAILABLE, "one-key login is not available", null);
        }
    }

    public static void dismissLoginAuthActivity() {
        // The auth page is never shown.
    }
}
