package com.galleza.lovepiggy;

/** The user-facing text of a server error code; hands on to {@link ErrorMessages}. */
public class ActionMenuView$ActionMenuPresenterCallback {

    private ActionMenuView$ActionMenuPresenterCallback() {
    }

    public static String cancelAll(int errorCode) {
        return ErrorMessages.getErrorMessage(errorCode);
    }
}
