/*
 * Builds and shows the app's notice, alert, two-button, declare and input dialogs from a Context
 * and some texts, so each caller needs a single call. Most helpers return without showing anything
 * when the context is null. They set up a fresh dialog and call show() inside a try that prints
 * and drops any exception, so a failed show does not reach the caller. A few overloads return the
 * dialog, or null when there is no context, so callers can keep it. The instance method show(int,
 * ...) alone takes its context from the top tracked activity.
 */
package com.galleza.lovepiggy;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import androidx.annotation.ColorInt;

import com.quavatro.cyvozo.base.ui.dialog.InkeDeclareDialog;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.widget.dialog.InputDialog;

public class DialogHelper {
    /**
     * Shared instance for the non-static show(int, String, OnDismissListener); every other member
     * is static and needs no instance.
     */
    public static final DialogHelper INSTANCE = new DialogHelper();

    /**
     * Shows content as a one-button notice on the top activity; onDismiss runs once it closes.
     * type is the caller's kind of notice; one notice form serves every kind.
     */
    public void show(int type, String content, DialogInterface.OnDismissListener onDismiss) {
        // With no tracked top activity the method returns at once, so no dialog appears and
        // onDismiss is never called; callers waiting on that callback cannot rely on it here.
        Context context = ActivityTracker.INSTANCE.getTopActivity();
        if (context == null) {
            return;
        }
        InkeDialogOneButton dialog = new InkeDialogOneButton(context);
        dialog.setContent(content);
        dialog.setOnDismissListener(onDismiss);
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plainest notice: only content is set, so title, button text and icon keep
     * InkeDialogOneButton's defaults.
     */
    public static void showOneButton(Context context, String messageText) {
        if(context != null) {
            InkeDialogOneButton dialog = new InkeDialogOneButton(context);
            dialog.setContent(messageText);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Same as the two-argument form, but confirmListener receives the confirm press.
     */
    public static void showOneButton(Context context, String messageText, InkeDialogOneButton.OnConfirmListener confirmListener) {
        if(context != null) {
            InkeDialogOneButton dialog = new InkeDialogOneButton(context);
            dialog.setContent(messageText);
            dialog.setOnConfirmListener(confirmListener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the dialog even when show() threw, so a non-null result does not prove it is on
     * screen; null comes back only for a null context.
     */
    public static InkeDialogOneButton showOneButton(Context context, String title, CharSequence content, String textBtn, InkeDialogOneButton.OnConfirmListener confirmListener) {
        if(context == null) {
            return null;
        } else {
            InkeDialogOneButton dialog = new InkeDialogOneButton(context);
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.setConfirmText(textBtn);
            dialog.setOnConfirmListener(confirmListener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dialog;
        }
    }

    /**
     * When moveTile is true, the title with its line and the close control are hidden, so the
     * title is set but not seen.
     */
    public static void showOneButton(Context context, String title, boolean moveTile, String content, String textBtn, InkeDialogOneButton.OnConfirmListener confirmListener) {
        if(context != null) {
            InkeDialogOneButton dialog = new InkeDialogOneButton(context);
            dialog.setTitle(title);
            if(moveTile) {
                dialog.hideTitleAndLine();
                dialog.hideClose();
            }

            dialog.setContent(content);
            dialog.setConfirmText(textBtn);
            dialog.setOnConfirmListener(confirmListener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Hides the icon before setting content, button text and listener; the title keeps the
     * dialog's default.
     */
    public static void showOneButton(Context context, String messageText, String textBtn, InkeDialogOneButton.OnConfirmListener confirmListener) {
        if(context != null) {
            InkeDialogOneButton dialog = new InkeDialogOneButton(context);
            dialog.hideIcon();
            dialog.setContent(messageText);
            dialog.setConfirmText(textBtn);
            dialog.setOnConfirmListener(confirmListener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void showOneButton(Context context, String messageText, String textBtn, @ColorInt int color, InkeDialogOneButton.OnConfirmListener confirmListener) {
        if(context != null) {
            InkeDialogOneButton dialog = new InkeDialogOneButton(context);
            dialog.hideIcon();
            dialog.setContent(messageText);
            dialog.setConfirmText(textBtn);
            dialog.setMessageColor(color);
            dialog.setOnConfirmListener(confirmListener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * setCancelable(false) runs first and setCanceledOnTouchOutside(cancel) last. With cancel
     * false, neither the back key nor a touch outside cancels the alert; with cancel true, a touch
     * outside does.
     */
    public static void showAlert(Context context, String title, String message, boolean cancel, String textBtnLeft, String textBtnRight, InkeAlertDialog.OnButtonClickListener listener) {
        if(context != null) {
            InkeAlertDialog author = new InkeAlertDialog(context);
            author.setTitle(title);
            author.setContent(message);
            author.setLeftText(textBtnLeft);
            author.setRightText(textBtnRight);
            author.setOnBtnClickListener(listener);
            author.setCancelable(false);
            author.setCanceledOnTouchOutside(cancel);

            try {
                author.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void showAlert(Context context, String title, String message, boolean cancel, String textBtnLeft, String textBtnRight, @ColorInt int leftColor, @ColorInt int rightColor, InkeAlertDialog.OnButtonClickListener listener) {
        if(context != null) {
            InkeAlertDialog author = new InkeAlertDialog(context);
            author.setTitle(title);
            author.setContent(message);
            author.setLeftText(textBtnLeft);
            author.setRightText(textBtnRight);
            author.setLeftTextColor(leftColor);
            author.setRightTextColor(rightColor);
            author.setOnBtnClickListener(listener);
            author.setCancelable(false);
            author.setCanceledOnTouchOutside(cancel);

            try {
                author.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Passes cancel as true, so a touch outside the alert cancels it.
     */
    public static void showAlert(Context context, String title, String message, String textBtnLeft, String textBtnRight, InkeAlertDialog.OnButtonClickListener listener) {
        showAlert(context, title, message, true, textBtnLeft, textBtnRight, listener);
    }

    /**
     * Colored form of the overload above, also with cancel set to true.
     */
    public static void showAlert(Context context, String title, String message, String textBtnLeft, String textBtnRight, @ColorInt int leftColor, @ColorInt int rightColor, InkeAlertDialog.OnButtonClickListener listener) {
        showAlert(context, title, message, true, textBtnLeft, textBtnRight, leftColor, rightColor, listener);
    }

    /** Shows the dialog; see {@link DialogUtils#show}. */
    public static void show(Dialog dialog) {
        DialogUtils.show(dialog);
    }

    /**
     * Only title, content and listener are set, so both button labels keep InkeDialogTwoButton's
     * defaults.
     */
    public static void showTwoButton(Context context, String title, String message, InkeDialogTwoButton.OnButtonClickListener listener) {
        if(context != null) {
            InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
            dialog.setTitle(title);
            dialog.setContent(message);
            dialog.setOnBtnClickListener(listener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * textBtnLeft labels the action reported to the listener as onCancel, and textBtnRight the one
     * reported as onConfirm.
     */
    public static void showTwoButton(Context context, String title, String message, String textBtnLeft, String textBtnRight, InkeDialogTwoButton.OnButtonClickListener listener) {
        if(context != null) {
            InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
            dialog.setTitle(title);
            dialog.setContent(message);
            dialog.setCancelText(textBtnLeft);
            dialog.setConfirmText(textBtnRight);
            dialog.setOnBtnClickListener(listener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The title is hidden. The dialog is returned even if show() threw, and null is returned for a
     * null context.
     */
    public static Dialog showTwoButton(Context context, String message, String textBtnLeft, String textBtnRight, InkeDialogTwoButton.OnButtonClickListener listener) {
        if(context == null) {
            return null;
        } else {
            InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
            dialog.hideTitle();
            dialog.setContent(message);
            dialog.setCancelText(textBtnLeft);
            dialog.setConfirmText(textBtnRight);
            dialog.setOnBtnClickListener(listener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dialog;
        }
    }

    /**
     * The int named textBtnLeft goes to setConfirmText and no cancel text is set, so the cancel
     * label keeps its default.
     */
    public static Dialog showTwoButton(Context context, String message, int textBtnLeft, InkeDialogTwoButton.OnButtonClickListener listener) {
        if(context == null) {
            return null;
        } else {
            InkeDialogTwoButton dialog = new InkeDialogTwoButton(context);
            dialog.hideTitle();
            dialog.setContent(message);
            dialog.setConfirmText(textBtnLeft);
            dialog.setOnBtnClickListener(listener);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return dialog;
        }
    }

    /**
     * The guard here is on message rather than context: a null message shows nothing.
     */
    public static void showDeclareDialog(Context context, String title, String message) {
        if(message != null) {
            InkeDeclareDialog dialog = new InkeDeclareDialog(context);
            dialog.setTitle(title);
            dialog.setContent(message);

            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * titleRes is passed to setMaxLength and inputType to setLines. hint goes to setText with an
     * empty argument array, and content goes to setTipText.
     */
    public static void showInputDialog(Context context, String title, int titleRes, String hint, String content, int inputType, InputDialog.OnConfirmListener editListener) {
        InputDialog dialog = new InputDialog(context);
        dialog.setTitle(title);
        dialog.setMaxLength(titleRes);
        dialog.setLines(inputType);
        dialog.setText(hint, new Object[0]);
        dialog.setTipText(content);
        dialog.setOnEditListener(editListener);
        // Unlike most helpers, there is no context check and show() is not wrapped in a try, so
        // any exception reaches the caller.
        dialog.show();
    }

    /**
     * Same as the overload above, plus setCancelable(cancelable); it returns the shown dialog.
     */
    public static Dialog showInputDialog(Context context, String title, int titleRes, String hint, String content, int inputType, boolean cancelable, InputDialog.OnConfirmListener editListener) {
        InputDialog dialog = new InputDialog(context);
        dialog.setTitle(title);
        dialog.setMaxLength(titleRes);
        dialog.setCancelable(cancelable);
        dialog.setLines(inputType);
        dialog.setText(hint, new Object[0]);
        dialog.setTipText(content);
        dialog.setOnEditListener(editListener);
        dialog.show();
        return dialog;
    }

    /**
     * Two-button prompt titled with the global_tip string. Confirming opens a fixed web address
     * through a VIEW intent, and both buttons dismiss the dialog.
     */
    public static void showLinkDialog(final Context context, String desc) {
        if(context != null) {
            showTwoButton(context, ResourceUtils.getString(com.cyvozo.gift.R.string.global_tip), desc, new InkeDialogTwoButton.OnButtonClickListener() {
                @Override
                public void onConfirm(InkeDialogTwoButton dialog) {
                    Uri uri = Uri.parse("http://weixin.qq.com");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);

                    // No installed app may handle the VIEW intent; the ActivityNotFoundException
                    // is printed so the dismiss below still runs.
                    try {
                        ActivityLauncher.startActivity(context, intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }

                    dialog.dismiss();
                }

                @Override
                public void onCancel(InkeDialogTwoButton dialog) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Attach it with setOnKeyListener to stop the back key closing a dialog, since returning true
     * consumes the event. Only KEYCODE_BACK events with repeat count 0 are consumed, which covers
     * the first press and its release. Auto-repeats from a held key and every other key return
     * false and go on to the dialog's normal handling.
     */
    public static final DialogInterface.OnKeyListener BACK_KEY_LISTENER = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return (keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0;
        }
    };
}
