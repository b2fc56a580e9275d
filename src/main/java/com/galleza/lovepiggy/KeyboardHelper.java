/*
 * Shows or hides the soft keyboard through the application context's InputMethodManager. The show
 * overloads all lead to the int version, which makes the EditText focusable, requests focus, then
 * asks for the keyboard either at once or after a delay posted on the view. Hiding uses the view's
 * window token. A null view or a null manager ends the call with no exception, and show also stops
 * when focus is refused.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHelper {
    public static void showKeyboard(EditText et) {
        showKeyboard(et, true);
    }

    public static void showKeyboard(EditText et, boolean delay) {
        // true becomes a 200 ms delay and false becomes 0, which shows the keyboard at once.
        showKeyboard(et, delay ? 200 : 0);
    }

    public static void showKeyboard(final EditText et, int delay) {
        if (null == et) {
            return;
        }

        et.setFocusable(true);
        et.setFocusableInTouchMode(true);
        // The keyboard is only requested once focus is granted, since showSoftInput acts on the
        // focused view.
        boolean canFocus = et.requestFocus();
        if (!canFocus) {
            Log.w("KeybordHelper", "showSoftInput() can not get focus");
            return;
        }

        if (delay > 0) {
            // The manager is looked up inside the runnable, which runs after the delay on the
            // view's thread. Zero or a negative delay takes the immediate branch instead.
            et.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager)
                            et.getContext().getApplicationContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != imm) {
                        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
                    } else {
                        Log.w("KeybordHelper", "showSoftInput() imm is null, require delay");
                    }
                }
            }, delay);
        } else {
            InputMethodManager imm = (InputMethodManager)
                    et.getContext().getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm) {
                imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            } else {
                Log.w("KeybordHelper", "showSoftInput() imm is null, require no delay");
            }
        }
    }

    public static boolean hideKeyboard(View view) {
        if (null == view) {
            return false;
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Passes on the manager's result. HIDE_NOT_ALWAYS leaves a keyboard that was opened
            // with SHOW_FORCED on screen.
            return imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            Log.w("KeybordHelper", "hideSoftInput() imm is null");
            return false;
        }
    }
}
