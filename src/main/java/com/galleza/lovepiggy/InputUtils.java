package com.galleza.lovepiggy;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Text input helpers of the edit dialogs: the display length of a text (see
 * {@link CommonUiUtils#getDisplayLength(String)}) and hiding a dialog's keyboard.
 */
public final class InputUtils {

    private InputUtils() {
    }

    /** Display length: single-byte characters count half, others one; halves round up. */
    public static int getTextLength(String text) {
        return CommonUiUtils.getDisplayLength(text);
    }

    /** Hides the soft keyboard opened for the dialog's focused view. */
    public static void hideKeyboard(Dialog dialog) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        View focus = dialog.getCurrentFocus();
        if (focus == null) {
            focus = dialog.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
