/*
 * Decides whether an input panel should stay visible, and hides it along with the keyboard.
 * shouldShow is true when expanded, or when minimizeDismiss is set and outsideTouchable is not.
 * hideInput requires contentView's context to be an Activity, or the cast throws.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

public class InputPanelHelper {
    public static boolean shouldShow(boolean expanded, boolean minimizeDismiss, boolean outsideTouchable) {
        return expanded || (minimizeDismiss && !outsideTouchable);
    }

    public static void hideInput(View contentView, EditText searchText) {
        Activity activity = (Activity)contentView.getContext();
        // Focus is read before the keyboard is hidden, and whichever view held it is cleared
        // before the panel goes.
        View focus = activity.getCurrentFocus();
        KeyboardUtils.hideSoftInput(searchText, activity);
        if(null != focus) {
            focus.clearFocus();
        }

        contentView.setVisibility(View.GONE);
    }
}
