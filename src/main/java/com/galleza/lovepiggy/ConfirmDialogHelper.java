package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.ColorInt;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;

/**
 * Two-button confirm dialog without a title: the message, the default cancel and confirm texts,
 * and the confirm button in the given color. Does nothing for a null context.
 */
public class ConfirmDialogHelper {

    public static void show(Context context, String message, @ColorInt int confirmColor, InkeDialogTwoButton.OnButtonClickListener listener) {
        if (context != null) {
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
        }
    }

    public static void showTwoButtonDialog(Context context, String message, @ColorInt int confirmColor, InkeDialogTwoButton.OnButtonClickListener listener) {
        show(context, message, confirmColor, listener);
    }
}
