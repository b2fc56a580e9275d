/*
 * Shows an alert with an optional title, scrollable content, a close icon and two buttons, and
 * reports button taps to one listener. The constructor loads the layout and finds every view, so
 * the setters change views directly and can be called before or after showing. Tapping either
 * button only notifies the listener and leaves the dialog open. The close icon dismisses the
 * dialog without telling the listener.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.common.R;

public class InkeAlertDialog extends CommonDialog {
    protected OnButtonClickListener listener;
    protected ImageView closeView;
    protected TextView contentView;
    protected Button leftButton;
    protected Button rightButton;
    protected TextView titleView;

    public interface OnButtonClickListener {
        void onLeftClick(InkeAlertDialog inkeAlertDialog);

        void onRightClick(InkeAlertDialog inkeAlertDialog);
    }

    /**
     * The button listener in the form the room dialogs write it: INotificationSideChannel hears the
     * left button, cancel the right (confirm) button.
     */
    public abstract static class GiftWishUploadImageAdapter implements OnButtonClickListener {
        public abstract void INotificationSideChannel(InkeAlertDialog dialog);

        public abstract void cancel(InkeAlertDialog dialog);

        @Override
        public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
            INotificationSideChannel(inkeAlertDialog);
        }

        @Override
        public void onRightClick(InkeAlertDialog inkeAlertDialog) {
            cancel(inkeAlertDialog);
        }
    }

    /**
     * The scrolling movement method lets text taller than the content view scroll inside it. The
     * four views registered here all send their clicks to onClick.
     */
    public InkeAlertDialog(Context context) {
        super(context, R.style.InkeAlertDialog);
        setContentView(R.layout.dialog_alert);
        this.titleView = (TextView) findViewById(R.id.tv_dialog_title);
        this.closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        this.contentView = (TextView) findViewById(R.id.tv_dialog_content);
        this.leftButton = (Button) findViewById(R.id.btn_dialog_left);
        this.rightButton = (Button) findViewById(R.id.btn_dialog_right);
        this.contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.contentView.setOnClickListener(this);
        this.closeView.setOnClickListener(this);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    public void setTitle(String str) {
        // A null or empty title hides the view (GONE). A later non-empty title sets the text and
        // makes the view visible again.
        if (TextUtils.isEmpty(str)) {
            this.titleView.setVisibility(8);
        } else {
            this.titleView.setVisibility(0);
            this.titleView.setText(str);
        }
    }

    public void setContent(String str) {
        this.contentView.setText(str);
    }

    public void setLeftText(String str) {
        this.leftButton.setText(str);
    }

    public void setRightText(String str) {
        this.rightButton.setText(str);
    }

    /**
     * -1 means keep the current color. Because -1 as a ColorInt is opaque white (0xFFFFFFFF), this
     * method cannot set white.
     */
    public void setLeftTextColor(@ColorInt int i) {
        if (i != -1) {
            this.leftButton.setTextColor(i);
        }
    }

    /**
     * Follows the same -1 rule as setLeftTextColor.
     */
    public void setRightTextColor(@ColorInt int i) {
        if (i != -1) {
            this.rightButton.setTextColor(i);
        }
    }

    public void setOnBtnClickListener(OnButtonClickListener onButtonClickListener) {
        this.listener = onButtonClickListener;
    }

    /**
     * false uses GONE (8), so the icon gives up its space instead of staying invisible in place.
     */
    public void setCloseVisible(boolean z) {
        if (z) {
            this.closeView.setVisibility(0);
        } else {
            this.closeView.setVisibility(8);
        }
    }

    /**
     * The content view reaches this method too but matches no branch, so tapping it does nothing.
     * A button tap with no listener set is ignored, and the dialog stays up.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_dialog_left) {
            if (this.listener != null) {
                this.listener.onLeftClick(this);
            }
        } else if (id == R.id.btn_dialog_right) {
            if (this.listener != null) {
                this.listener.onRightClick(this);
            }
        } else if (id == R.id.iv_dialog_close) {
            dismiss();
        }
    }
}
