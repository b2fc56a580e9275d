/*
 * Builds a themed alert dialog whose title, buttons and custom view are all held by an
 * AlertController created in the constructor. The constructor resolves the theme, builds the
 * controller around the dialog's window and then sets its colors. Those colors come from color
 * resources, overridden by any the theme's ikDialogTheme style sets. The nested Builder stores
 * settings in P and only turns them into a dialog in create(), which copies them into the
 * controller. onCreate then installs the controller's content.
 */
package com.galleza.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.galleza.common.ui.R;
import com.galleza.lovepiggy.onChildrenLoaded;

public class IkAlertDialog extends BaseDialog implements DialogInterface {
    /**
     * The controller is shared with the subclass, which reads its accent color, and with
     * Builder.create, which fills it through P.apply; every title, button and view setter here
     * forwards to it.
     */
    final AlertController alertController;

    public IkAlertDialog(Context context) {
        this(context, 0);
    }

    /**
     * The theme is resolved before the base constructor so that 0 becomes the theme's
     * alertDialogTheme. The controller needs getWindow() from the built base dialog, and
     * applyThemeColors writes into the controller, so it must run last.
     */
    public IkAlertDialog(Context context, @StyleRes int themeRes) {
        super(context, resolveDialogTheme(context, themeRes));
        alertController = new AlertController(context, this, getWindow());
        applyThemeColors(alertController);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so anything set on the controller before the first show is in
        // place when the content is installed.
        alertController.installContent();
    }

    @Nullable
    public Button getButton(int whichButton) {
        // The result comes straight from the controller and may be null, so callers must check it.
        return alertController.getButton(whichButton);
    }

    public void setOnShowListener(@Nullable final OnShowListener listener) {
        // The base class receives the wrapper, not the caller's listener, and the wrapper is
        // handed this dialog first; a null listener is still wrapped rather than cleared.
        final onChildrenLoaded lifecycleEventOwner = new onChildrenLoaded(listener);
        lifecycleEventOwner.INotificationSideChannel(this);
        super.setOnShowListener(lifecycleEventOwner);
    }

    public void setOnDismissListener(@Nullable final OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title goes both to the base dialog's window title and to the controller's own title
        // view.
        super.setTitle(title);
        alertController.setTitle(title);
    }

    public void setCustomView(View view) {
        alertController.setView(view);
    }

    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        // This short form always dismisses on click.
        setButton(whichButton, text, true, listener);
    }

    public void setButton(int whichButton, CharSequence text, boolean dismissOnClick,
                          OnClickListener listener) {
        alertController.setButton(whichButton, text, dismissOnClick, listener, null);
    }

    /** Returns resId if it is already a theme resource, otherwise the theme's alertDialogTheme. */
    public static int resolveDialogTheme(@NonNull Context context, @StyleRes int resId) {
        // The top byte of an Android resource id is its package id, and it is 0 only when no real
        // resource is given. For example, 0 gives t = 0 and falls back to the attribute, while
        // 0x7F0A0001 gives t = 0x7F and is returned unchanged.
        final int t = (resId >>> 24) & 0xFF;
        if (t >= 1) {
            return resId;
        } else {
            final TypedValue outValue = new TypedValue();
            // When the theme has no alertDialogTheme, resolveAttribute leaves resourceId at 0, so
            // the base dialog gets theme 0.
            context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
            return outValue.resourceId;
        }
    }

    public static class Builder {
        /**
         * P gathers every builder setting until create(), and nothing reaches a dialog before
         * then.
         */
        private final AlertController.AlertParams P;
        private final int mTheme;

        public Builder(@NonNull Context context) {
            // The theme is resolved here already. The dialog constructor resolves it again, but a
            // resolved id has a non-zero top byte, so it passes through unchanged.
            this(context, resolveDialogTheme(context, 0));
        }

        public Builder(@NonNull Context context, int themeResId) {
            P = new AlertController.AlertParams(context);
            mTheme = themeResId;
        }

        public Builder setMessage(CharSequence message) {
            P.message = message;
            return this;
        }

        /**
         * This overload also sets the message gravity, and the one-argument form leaves any
         * earlier gravity as it was.
         */
        public Builder setMessage(CharSequence message, int gravity) {
            P.message = message;
            P.messageGravity = gravity;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            P.title = title;
            return this;
        }

        public Builder setTitle(CharSequence title, int drawableRes) {
            P.title = title;
            P.titleIcon = drawableRes;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, final OnClickListener listener) {
            return setPositiveButton(text, true, listener);
        }

        /**
         * With dismissOnClick false the dialog stays open after the listener runs, for example to
         * validate input first.
         */
        public Builder setPositiveButton(CharSequence text, boolean dismissOnClick, final OnClickListener listener) {
            P.positiveButtonText = text;
            P.positiveButtonListener = listener;
            P.positiveDismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final OnClickListener listener) {
            return setNegativeButton(text, true, listener);
        }

        public Builder setNegativeButton(CharSequence text, boolean dismissOnClick, final OnClickListener listener) {
            P.negativeButtonText = text;
            P.negativeButtonListener = listener;
            P.negativeDismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            P.cancelable = isCancelable;
            return this;
        }

        public Builder setView(View view) {
            P.customView = view;
            P.customLayoutId = 0;
            return this;
        }

        /**
         * The dialog is built with the stored theme and the controller is filled before the
         * cancel, dismiss and key settings are applied.
         */
        public IkAlertDialog create() {
            final IkAlertDialog dialog = new IkAlertDialog(P.context, mTheme);
            P.apply(dialog.alertController);
            dialog.setCancelable(P.cancelable);
            // Cancelable dialogs also close on an outside touch. A non-cancelable one keeps
            // whatever outside-touch setting the dialog already had.
            if (P.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(P.onCancelListener);
            dialog.setOnDismissListener(P.onDismissListener);
            // A null key listener is skipped, not passed on to the dialog.
            if (P.onKeyListener != null) {
                dialog.setOnKeyListener(P.onKeyListener);
            }
            return dialog;
        }

        public IkAlertDialog show() {
            final IkAlertDialog dialog = create();
            // create() runs first, so the returned dialog is already showing.
            dialog.show();
            return dialog;
        }
    }

    /**
     * Eight colors start from the library's color resources. If the current theme points
     * ikDialogTheme at a style, each color that style defines replaces its default.
     */
    private void applyThemeColors(AlertController alertController) {
        Context context = getContext();
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ikDialogTheme, typedValue, true);
        int titleTextColor =
                context.getResources().getColor(R.color.ik_alert_dialog_title);
        int messageColor =
                context.getResources().getColor(R.color.ik_alert_dialog_message);
        int messageNoTitleColor =
                context.getResources().getColor(R.color.ik_alert_dialog_message_no_title);
        int backgroundColor =
                context.getResources().getColor(R.color.ik_alert_dialog_background);
        int accentColor =
                context.getResources().getColor(R.color.ik_ui_theme_color);
        int dividerColor =
                context.getResources().getColor(R.color.ik_alert_dialog_divider);
        int buttonPressColor =
                context.getResources().getColor(R.color.ik_alert_dialog_button_press);
        int buttonTextColor =
                context.getResources().getColor(R.color.ik_alert_dialog_button_text);

        // resourceId stays 0 when the attribute is absent, and then the resource defaults are used
        // unchanged.
        if (typedValue.resourceId != 0) {
            TypedArray typedArray = getContext().obtainStyledAttributes(typedValue.resourceId, R.styleable.IkAlertDialogTheme);
            // Each getColor falls back to the resource value passed in when the style leaves that
            // attribute unset.
            titleTextColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogTitleTextColor, titleTextColor);
            messageColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogMessageColor, messageColor);
            messageNoTitleColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogMessageNoTitleColor, messageNoTitleColor);
            backgroundColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogBackgroundColor, backgroundColor);
            accentColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogAccentColor, accentColor);
            dividerColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogDividerColor, dividerColor);
            buttonPressColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogButtonPressColor, buttonPressColor);
            buttonTextColor = typedArray.getColor(R.styleable.IkAlertDialogTheme_ikDialogButtonTextColor, buttonTextColor);

            // The array is recycled only after all eight reads.
            typedArray.recycle();
        }

        // The arguments must follow setColors' parameter order, and the accent color comes first.
        alertController.setColors(
                accentColor,
                titleTextColor,
                messageColor,
                messageNoTitleColor,
                backgroundColor,
                dividerColor,
                buttonPressColor,
                buttonTextColor
        );
    }

}
