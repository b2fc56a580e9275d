/*
 * Collects a numeric lock password in a dialog that is full screen width with a fixed height, and
 * hands confirm clicks to a ConfirmListener. The constructor inflates the layout and wires the
 * views once. Every later setter, the show hook and getPassword() check for null views because
 * that inflation is skipped when the owning activity is finishing. The edit field reports each
 * change through onPasswordChanged(), which enables the confirm button only when every digit is
 * entered. Showing raises the soft keyboard, and dismissing hides it before forwarding to an
 * optional outer dismiss listener.
 */
package com.quavatro.cyvozo.business.audio.lock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.KeyboardUtils;
import com.galleza.lovepiggy.CommonUiUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.logger.IKLog;

public class InputRoomPasswordDialog extends CommonDialog implements PasswordWrapperEditText.OnPasswordChangedListener, DialogInterface.OnShowListener, DialogInterface.OnDismissListener {
    PasswordWrapperEditText passwordEdit;
    TextView tipsView;
    TextView confirmButton;
    TextView titleView;
    private ConfirmListener confirmListener;
    private DialogInterface.OnDismissListener outerDismissListener;
    /**
     * Picks the field layout in init(). "room_lock" gives 6 digits with the help hint hidden;
     * "child_lock" gives 4 digits, shows the help hint and uses the larger dimens_dip_60 side
     * margins.
     */
    private String mode = "room_lock";
    TextView tipsLabel;

    /**
     * init() runs inside the constructor while these still hold their empty initial values, so
     * texts only reach the views through the setters below.
     */
    CharSequence title = "";
    CharSequence confirmText = "";
    LinearLayout helpHintLayout;
    TextView helpHintNum;

    public InputRoomPasswordDialog(@NonNull Context context) {
        this(context, R.style.BottomShowDialogAlert);
    }

    public InputRoomPasswordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Runs after the base attributes are applied, then sets full width and a fixed height from
     * dimens_dip_270; with no window nothing is changed.
     */
    @Override
    public void initDialogAttrs(Context context) {
        super.initDialogAttrs(context);
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = (int) context.getResources().getDimension(R.dimen.dimens_dip_270);
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }
    }

    private void init(Context context) {
        // For a finishing activity no layout is set and every view field stays null. The null
        // checks in the setters, getPassword(), onShow() and setTips() cover this.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        setContentView(R.layout.input_room_password_dialog);
        titleView = findViewById(R.id.lock_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        helpHintLayout = findViewById(R.id.lock_help_hint_layout);
        tipsLabel = findViewById(R.id.tvPwdTips);
        helpHintNum = findViewById(R.id.lock_help_hint_num);
        // The number is shown underlined through an HTML <u> tag, and a tap copies the same plain
        // string to the clipboard.
        helpHintNum.setText(Html.fromHtml("<u>" + ApplicationContextHolder.getResString(R.string.child_lock_help_num) + "</u>"));
        helpHintNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUiUtils.copyToClipboard(getContext(), ApplicationContextHolder.getResString(R.string.child_lock_help_num));
            }
        });

        passwordEdit = findViewById(R.id.lock_password);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) passwordEdit.getLayoutParams();

        int marginTop = (int) context.getResources().getDimension(R.dimen.dimens_dip_19);
        int marginBottom = (int) context.getResources().getDimension(R.dimen.dimens_dip_14);
        int marginLeft = (int) context.getResources().getDimension(R.dimen.dimens_dip_30);
        // A mode matching neither case keeps the field's default length of 6 and leaves the hint
        // layout as inflated.
        switch (mode) {
            case "room_lock":
                passwordEdit.setTextLength(6);
                helpHintLayout.setVisibility(View.GONE);
                break;
            case "child_lock": {
                passwordEdit.setTextLength(4);
                helpHintLayout.setVisibility(View.VISIBLE);
                marginLeft = (int) context.getResources().getDimension(R.dimen.dimens_dip_60);
                break;
            }
        }
        layoutParam.setMargins(marginLeft, marginTop, marginLeft, marginBottom);
        passwordEdit.setLayoutParams(layoutParam);
        // The listener is attached before clearPassword(); with an empty buffer that call only
        // empties the text and sends no callback, so the confirm button starts in the state the
        // layout gives it.
        passwordEdit.setListener(this);
        passwordEdit.clearPassword();

        tipsView = findViewById(R.id.lock_tips);
        tipsView.setVisibility(View.GONE);
        confirmButton = findViewById(R.id.lock_confirm);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        confirmButton.setOnClickListener(this);
        // A dialog holds one show listener and one dismiss listener, and both slots go to this
        // dialog; outside code hooks in through setOuterOnDismissListener() so it does not
        // displace them.
        setOnShowListener(this);
        setOnDismissListener(this);
    }

    /**
     * Stores the title even when no layout was inflated; the view is updated only if it exists.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }

    public void setListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setOuterOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.outerDismissListener = dismissListener;
    }


    /**
     * Returns "" both when the layout was skipped and while fewer digits than the field's length
     * are entered, so a non-empty result is always a complete password.
     */
    public String getPassword() {
        if (passwordEdit != null) {
            return passwordEdit.getPassword();
        }
        return "";
    }

    public void clearPassword() {
        if (passwordEdit != null) {
            passwordEdit.clearPassword();
        }
    }

    /**
     * Only the confirm button is routed here; onConfirm() takes no arguments, so the value is read
     * through getPassword().
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lock_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        }
    }

    /**
     * Null or empty tips hide the line rather than leaving a blank gap; colour and text are
     * applied in either case.
     */
    public void setTips(CharSequence tips, @ColorInt int textColor) {
        if (tipsView == null) {
            return;
        }
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
        tipsView.setTextColor(textColor);
        tipsView.setText(tips);
    }

    /**
     * enable is true only when the field holds its full number of digits, e.g. six of six, so
     * deleting one digit disables the button again.
     */
    @Override
    public void onPasswordChanged(boolean enable, String password) {
        if (confirmButton != null) {
            confirmButton.setEnabled(enable);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        IKLog.d("PasswordWrapperEditText.onDismiss()");
        if (outerDismissListener != null) {
            outerDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Runs once the window is showing, when the keyboard can be opened for the password field; it
     * is skipped if no layout was inflated.
     */
    @Override
    public void onShow(DialogInterface dialog) {
        IKLog.d("PasswordWrapperEditText.onShow()");
        if (passwordEdit != null) {
            KeyboardUtils.showKeyboard(getOwnerActivity(), passwordEdit);
        }
    }

    /**
     * The keyboard is hidden while the focused view still has its window token, before
     * super.dismiss() removes the window; a focused view that is not a TextView leaves the
     * keyboard as it is.
     */
    @Override
    public void dismiss() {
        IKLog.d("PasswordWrapperEditText.dismiss()");
        View focusView = getCurrentFocus();
        if (focusView instanceof TextView) {
            KeyboardUtils.hideSoftInput(getOwnerActivity(), focusView.getWindowToken());
        }
        // Any exception from the framework dismiss is passed to IKLog.d and not rethrown to the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    @Override
    public void show() {
        IKLog.d("PasswordWrapperEditText.show()");
        // Any exception from the framework show is passed to IKLog.d and not rethrown, so a failed
        // show returns quietly.
        try {
            super.show();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
