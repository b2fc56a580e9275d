// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated China Telecom login step. It is
// not rebuilt: every login fails at once through the listener as not available.
package cn.jiguang.verifysdk.d;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.VerifyListener;

public class h {
    private static final h INSTANCE = new h();

    private h() {
    }

    public static h f() {
        return INSTANCE;
    }

    public void a(String accessCode, VerifyListener listener) {
        if (listener != null) {
            listener.onResult(JVerificationInterface.CODE_NOT_AVAILABLE, "one-key login is not available", null);
        }
    }
}
