// Stand-in for the JVerification one-key-login SDK (not served by any registry): its obfuscated event log.
package cn.jiguang.verifysdk.d;

import android.util.Log;

public class c {
    public static void a(int event, String message) {
        Log.d("JVerification", "event " + event + ": " + message);
    }
}
