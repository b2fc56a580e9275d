/*
 * Shows and hides the soft keyboard through the system input method manager. Every public method
 * ends up in showKeyboard or in hideKeyboard(Context, IBinder). Both get the manager through imm
 * and do nothing when it is null.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Shows and hides the soft keyboard. */
public class KeyboardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Focuses view and opens the keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        // The view is focused first, and SHOW_IMPLICIT asks for the keyboard without forcing it
        // open.
        view.requestFocus();
        InputMethodManager manager = imm(context);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void hideKeyboard(Context context, IBinder windowToken) {
        InputMethodManager manager = imm(context);
        if (manager != null) {
            // Flag 0 hides the keyboard no matter how it was shown.
            manager.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public static void hideKeyboard(View view, Context context) {
        hideKeyboard(context, view.getWindowToken());
    }

    public static void hideKeyboard(View view) {
        // Takes the context from the view itself, so the caller passes only the view.
        hideKeyboard(view.getContext(), view.getWindowToken());
    }

    public static void hideSoftInput(Activity activity, IBinder windowToken) {
        hideKeyboard(activity, windowToken);
    }

    public static void hideSoftInput(View view, Activity activity) {
        hideKeyboard(activity, view.getWindowToken());
    }
}
