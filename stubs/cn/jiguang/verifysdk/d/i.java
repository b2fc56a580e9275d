// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated China Unicom login step. It is
// not rebuilt: every login fails at once through the listener as not available.
package cn.jiguang.verifysdk.d;

import android.content.Context;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

public class i {
    private static final i INSTANCE = new i();

    private i() {
    }

    public static i a(Context context) {
        return INSTANCE;
    }

    public void a(String appId, String appSecret, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(JVerificationInterface.CODE_NOT_AVAILABLE, "one-key login is not available", null);
        }
    }
}
