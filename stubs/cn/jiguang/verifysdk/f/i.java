// Stand-in for the JVerification one-key-login SDK (not served by any registry): its obfuscated logger; g logs an error.
package cn.jiguang.verifysdk.f;

import android.util.Log;

public class i {
    public static void g(String tag, String msg) {
        Log.e(tag, msg);
    }
}
