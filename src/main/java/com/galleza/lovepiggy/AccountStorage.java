package com.galleza.lovepiggy;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Persists the account records of LoginManager (login result, user, login type) as JSON in a
 * preferences file of their own.
 */
final class AccountStorage {

    private static final String FILE = "account_storage";
    private static final Gson GSON = new Gson();

    private AccountStorage() {
    }

    private static SharedPreferences prefs() {
        return AppInfo.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * The stored record, or null when there is none or it can't be read.
     */
    static Object read(String key, Class<?> type) {
        String json = prefs().getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    static void write(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        prefs().edit().putString(key, GSON.toJson(value)).apply();
    }

    static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    static String userKey(int uid) {
        return "user_" + uid;
    }

    static String loginResultKey() {
        return "login_result";
    }

    static String visitorLoginResultKey() {
        return "visitor_login_result";
    }

    static String loginTypeKey() {
        return "login_type";
    }
}
