package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Pages of the login flow that other pages open.
 */
public interface LoginRouteService {

    /**
     * Phone number login; from is "FROM_LOGIN_DIALOG" or "LOGIN_PHONE_BIND".
     */
    void openPhoneLogin(Context context, String from);

    /**
     * Profile set-up after a first phone login.
     */
    void openPhoneInfoEdit(Context context, int requestCode);
}
