// Stand-in for the China Telecom account SDK (not served by any registry): its obfuscated cache of
// pending log text, kept in the app's shared preferences (a(context, text) writes, a(context)
// reads; an empty text clears it).
package cn.com.chinatelecom.account.a;

import android.content.Context;

public class b {
    private static final String PREFS = "ct_account_log_cache";
    private static final String KEY = "logs";

    private b() {
    }

    public static void a(Context context, String contents) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY, contents).apply();
    }

    public static String a(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
