/*
 * Builds a password prompt on top of IkAlertDialog by putting a custom layout with its own title,
 * password field and action button into the alert's content. The action button starts disabled and
 * follows the field's listener, so it is enabled only while the field reports a complete password.
 * Each show() attaches an on-show listener that opens the soft keyboard on the field. setTitle
 * writes into the layout's own title view instead of the alert title.
 */
package com.galleza.common.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galleza.common.ui.R;
import com.galleza.lovepiggy.KeyboardUtils;
import com.quavatro.cyvozo.business.audio.lock.ui.PasswordWrapperEditText;

public class IkPasswordInputDialog extends IkAlertDialog {
    private PasswordWrapperEditText passwordEdit;
    private Button actionButton;
    private TextView inputTips;
    private TextView titleView;
    private TextView inputHint;
    private int defaultColor;

    private int hintColor = 0xFF999999;

    public IkPasswordInputDialog(Context context) {
        this(context, 0);
    }

    public IkPasswordInputDialog(Context context, int themeRes) {
        super(context, themeRes);
        initViews(context);
    }

    /**
     * Java runs field initializers right after the superclass constructor, so this listener
     * already exists when initViews calls setListener from the constructor.
     */
    private PasswordWrapperEditText.OnPasswordChangedListener passwordListener = new PasswordWrapperEditText.OnPasswordChangedListener() {
        @Override
        public void onPasswordChanged(boolean isComplete, String password) {
            if (actionButton != null) {
                // isComplete drives the button directly, so deleting a character from a complete
                // password disables it again.
                actionButton.setEnabled(isComplete);
            }
        }
    };

    @Override
    public void show() {
        // Replaces any show listener set earlier. The keyboard is requested only once the dialog
        // is showing, when the field sits in a visible window.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (passwordEdit != null) {
                    KeyboardUtils.showSoftInput(getContext(), passwordEdit);
                }
            }
        });
        super.show();
    }

    private void initViews(Context context) {
        View customView = LayoutInflater.from(context).inflate(R.layout.ik_password_dialog, null);
        setCustomView(customView);
        titleView = customView.findViewById(R.id.title);
        passwordEdit = customView.findViewById(R.id.passwordEdit);
        inputHint = customView.findViewById(R.id.inputHint);
        actionButton = customView.findViewById(R.id.action_button);
        inputTips = customView.findViewById(R.id.tv_input_tips);
        // Records the accent color the controller got from the theme in applyThemeColors.
        defaultColor = alertController.getAccentColor();
        passwordEdit.setListener(passwordListener);

        // The button stays disabled until the field first reports a complete password.
        actionButton.setEnabled(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Only the custom layout's title changes; the window title and the controller's title are
        // left untouched.
        titleView.setText(title);
    }
}
