package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;

/**
 * Shows and dismisses dialogs without crashing on a finishing activity, and builds the common
 * one- and two-button dialogs.
 */
public class DialogUtils {

    /** Shows dialog unless it is already showing or its activity is finishing or destroyed. */
    public static void show(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        Activity activity = activityOf(dialog.getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        dialog.show();
    }

    /** Dismisses dialog if it is showing. */
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void safeShow(Dialog dialog) {
        show(dialog);
    }

    public static void safeDismiss(Dialog dialog) {
        dismiss(dialog);
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** A dialog with a title, content and one button. */
    public static InkeDialogOneButton showOneButtonDialog(Context context, String title, String content, String confirmText,
                                                          InkeDialogOneButton.OnConfirmListener listener) {
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setOnConfirmListener(listener);
        show(dialog);
        return dialog;
    }

    /**
     * A one-button dialog showing content, with the layout's title and button text.
     */
    public static InkeDialogOneButton showDialog(Context context, String content, InkeDialogOneButton.OnConfirmListener listener) {
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setContent(content);
        dialog.setOnConfirmListener(listener);
        show(dialog);
        return dialog;
    }

    public static InkeDialogOneButton showDialog(Context context, String title, String content, String confirmText,
                                                 InkeDialogOneButton.OnConfirmListener listener) {
        return showOneButtonDialog(context, title, content, confirmText, listener);
    }

    /**
     * A one-button tip; cancelable says whether a back press or a touch outside closes it. Without
     * a listener the button only dismisses the dialog.
     */
    public static InkeDialogOneButton showTipDialog(Context context, String title, boolean cancelable, String content,
                                                    String confirmText, InkeDialogOneButton.OnConfirmListener listener) {
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setOnConfirmListener(listener != null ? listener : Dialog::dismiss);
        show(dialog);
        return dialog;
    }

    /** A dialog with a title, content, a cancel and a confirm button. */
    public static InkeDialogTwoButton showTwoButtonDialog(Context context, String title, String content, String cancelText,
                                                          String confirmText, InkeDialogTwoButton.OnButtonClickListener listener) {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        dialog.setOnBtnClickListener(listener);
        show(dialog);
        return dialog;
    }

    /** A two-button dialog whose title is the whole message. */
    public static InkeDialogTwoButton showTwoButtonDialog(Context context, String title, String cancelText, String confirmText,
                                                          InkeDialogTwoButton.OnButtonClickListener listener) {
        InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
        dialog.setTitle(title);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        dialog.setOnBtnClickListener(listener);
        show(dialog);
        return dialog;
    }
}
