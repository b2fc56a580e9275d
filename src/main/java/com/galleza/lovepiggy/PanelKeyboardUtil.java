package com.galleza.lovepiggy;

import android.view.View;

/**
 * Closes both the switch panel and the soft keyboard of a chat input.
 */
public final class PanelKeyboardUtil {

    private PanelKeyboardUtil() {
    }

    public static void hidePanelAndKeyboard(View panel, View focusView) {
        if (panel != null) {
            panel.setVisibility(View.GONE);
        }
        if (focusView != null) {
            SoftKeyboardHelper.hideKeyboard(focusView, focusView.getContext());
        }
    }
}
