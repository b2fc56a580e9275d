// Stand-in for the China Telecom account SDK (not served by any registry): its obfuscated settings store (an int per key
// in the app's shared preferences).
package cn.com.chinatelecom.account.api.d;

import android.content.Context;

public class c {
    private static final String PREFS = "ct_account_api";

    private c() {
    }

    public static void a(Context context, String key, int value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static int b(Context context, String key, int defaultValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }
}
