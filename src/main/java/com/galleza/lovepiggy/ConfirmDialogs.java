package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;

/**
 * Builds and shows the app's standard confirm dialogs: one button (InkeDialogOneButton), two
 * buttons (InkeDialogTwoButton) and the alert with left and right buttons (InkeAlertDialog).
 * Nothing is shown for a finishing activity. Each method returns the dialog it showed, or null.
 */
public final class ConfirmDialogs {

    private ConfirmDialogs() {
    }

    private static boolean canShow(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static final InkeDialogOneButton.OnConfirmListener DISMISS = new InkeDialogOneButton.OnConfirmListener() {
        @Override
        public void onConfirm(Dialog dlg) {
            dlg.dismiss();
        }
    };

    /**
     * One button dialog with a title and content; the button closes it.
     */
    public static InkeDialogOneButton showOneButtonDialog(Context context, String title, String content) {
        return showOneButtonDialog(context, title, content, null, DISMISS);
    }

    /**
     * One button dialog without a title; the button closes it.
     */
    public static InkeDialogOneButton showOneButtonDialog(Context context, String content) {
        return showOneButtonDialog(context, content, null, DISMISS);
    }

    /**
     * One button dialog without a title.
     */
    public static InkeDialogOneButton showOneButtonDialog(Context context, String content,
            String confirmText, InkeDialogOneButton.OnConfirmListener listener) {
        if (!canShow(context)) {
            return null;
        }
        InkeDialogOneButton dialog = InkeDialogOneButton.create(context);
        dialog.hideTitleAndLine();
        dialog.setContent(content);
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        dialog.setOnConfirmListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * One button dialog with a title.
     */
    public static InkeDialogOneButton showOneButtonDialog(Context context, String title, String content,
            String confirmText, InkeDialogOneButton.OnConfirmListener listener) {
        if (!canShow(context)) {
            return null;
        }
        InkeDialogOneButton dialog = InkeDialogOneButton.create(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        dialog.setOnConfirmListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Two button dialog with a title, content and the layout's button texts.
     */
    public static InkeDialogTwoButton showTwoButtonDialog(Context context, String title, String content,
            InkeDialogTwoButton.OnButtonClickListener listener) {
        return showTwoButtonDialog(context, title, content, null, null, listener);
    }

    /**
     * Two button dialog without a title; the confirm text takes the given colour.
     */
    public static InkeDialogTwoButton showTwoButtonDialog(Context context, String content, int confirmTextColor,
            InkeDialogTwoButton.OnButtonClickListener listener) {
        if (!canShow(context)) {
            return null;
        }
        InkeDialogTwoButton dialog = InkeDialogTwoButton.create(context);
        dialog.hideTitle();
        dialog.setContent(content);
        dialog.setConfirmTextColor(confirmTextColor);
        dialog.setOnBtnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Two button dialog. An empty title hides the title; empty button texts keep the layout's.
     */
    public static InkeDialogTwoButton showTwoButtonDialog(Context context, String title, String content,
            String cancelText, String confirmText, InkeDialogTwoButton.OnButtonClickListener listener) {
        if (!canShow(context)) {
            return null;
        }
        InkeDialogTwoButton dialog = InkeDialogTwoButton.create(context);
        if (TextUtils.isEmpty(title)) {
            dialog.hideTitle();
        } else {
            dialog.setTitle(title);
        }
        dialog.setContent(content);
        if (!TextUtils.isEmpty(cancelText)) {
            dialog.setCancelText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            dialog.setConfirmText(confirmText);
        }
        dialog.setOnBtnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Alert with left and right buttons, in the layout's colours.
     */
    public static InkeAlertDialog showAlertDialog(Context context, String title, String content,
            String leftText, String rightText, InkeAlertDialog.OnButtonClickListener listener) {
        return showAlertDialog(context, title, content, leftText, rightText, -1, -1, listener);
    }

    /**
     * Alert with left and right buttons; a colour of -1 keeps the layout's.
     */
    public static InkeAlertDialog showAlertDialog(Context context, String title, String content, String leftText,
            String rightText, int leftTextColor, int rightTextColor, InkeAlertDialog.OnButtonClickListener listener) {
        if (!canShow(context)) {
            return null;
        }
        InkeAlertDialog dialog = new InkeAlertDialog(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setLeftText(leftText);
        dialog.setRightText(rightText);
        dialog.setLeftTextColor(leftTextColor);
        dialog.setRightTextColor(rightTextColor);
        dialog.setOnBtnClickListener(listener);
        dialog.show();
        return dialog;
    }
}
