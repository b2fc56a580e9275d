// Stand-in for the JVerification one-key-login SDK (not served by any registry): the obfuscated lookup of the auth session for
// an operator. One-key login is not rebuilt, so no session is ever open and the lookup finds none.
package cn.jiguang.verifysdk.d;

import android.content.Context;

public class b {
    private b() {
    }

    public static a a(Context context, String operator) {
        return null;
    }
}
