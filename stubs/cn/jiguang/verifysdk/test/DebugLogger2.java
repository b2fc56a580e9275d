// Stand-in for the JVerification one-key-login SDK (not served by any registry): its numbered debug log, writing to
// android.util.Log when the SDK logger's debug output is on.
package cn.jiguang.verifysdk.test;

import android.util.Log;

import cn.jiguang.verifysdk.util.Logger;

public class DebugLogger2 {
    public static void log(int id, String title, Object value) {
        if (Logger.debugEnabled) {
            Log.d("JVerification", id + " " + title + ": " + value);
        }
    }
}
