package com.quavatro.cyvozo.business.login.ui.dialog;

/**
 * Where the current login was entered from, as reported with the login tracking events.
 */
public class LoginDialogActivity {

    /**
     * Entry value of the login started from the login dialog.
     */
    public static final String LOGIN_SOURCE = "login_dialog";

    /**
     * Entry of the current login attempt ("" when unknown).
     */
    public static String loginSource = "";

    /**
     * Page that opened the login page ("" when unknown).
     */
    public static String loginFrom = "";

    private static int sourceId = 0;
    private static int groupId = 0;

    public static int getSourceId() {
        return sourceId;
    }

    public static int getGroupId() {
        return groupId;
    }

    public static String getSource() {
        return loginSource;
    }
}
