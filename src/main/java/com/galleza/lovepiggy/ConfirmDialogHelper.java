package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;

/**
 * Confirmation dialogs under the names their callers use; the dialogs are built by
 * {@link DialogHelper}.
 */
public final class ConfirmDialogHelper {

    private ConfirmDialogHelper() {
    }

    /** A titled alert with a left and a right button. */
    public static void show(Context context, String title, String message, String textBtnLeft, String textBtnRight,
                            InkeAlertDialog.OnButtonClickListener listener) {
        DialogHelper.showAlert(context, title, message, textBtnLeft, textBtnRight, listener);
    }

    /** A cancel/confirm dialog without a title; the confirm button takes the given color. */
    public static InkeDialogTwoButton show(Context context, String message, @ColorInt int confirmColor,
                                           InkeDialogTwoButton.OnButtonClickListener listener) {
        if (context == null) {
            return null;
        }
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.hideTitle();
        dialog.setContent(message);
        dialog.setConfirmTextColor(confirmColor);
        dialog.setOnBtnClickListener(listener);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }

    /** Same as {@link #show(Context, String, int, InkeDialogTwoButton.OnButtonClickListener)}. */
    public static InkeDialogTwoButton showTwoButtonDialog(Context context, String message, @ColorInt int confirmColor,
                                                          InkeDialogTwoButton.OnButtonClickListener listener) {
        return show(context, message, confirmColor, listener);
    }
}
