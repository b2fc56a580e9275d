/*
 * Centered dialog with a title, content text, an underlined link and cancel and confirm buttons.
 * The user can close it only through its own buttons. The constructor wires every clickable view
 * to this dialog's onClick, which routes each click by view id. The buttons go to the
 * OnDialogButtonClickListener and the link goes to a separate View.OnClickListener. Both listeners
 * are optional and set after construction, so clicks before then are ignored.
 */
package com.quavatro.cyvozo.user.safety.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

public class TeenagerProtocolDialog extends CommonDialog {
    protected TextView title;
    protected TextView contentText;
    protected TextView linkText;
    protected Button cancelButton;
    protected Button confirmButton;
    protected boolean checked = false;

    /**
     * Each callback receives the dialog; onClick never dismisses it, so closing it is left to the
     * listener.
     */
    public interface OnDialogButtonClickListener {
        void onConfirm(TeenagerProtocolDialog dialog);

        void onCancel(TeenagerProtocolDialog dialog);
    }

    protected OnDialogButtonClickListener listener;

    /**
     * Kept apart from the button listener so the link can open something without counting as
     * confirm or cancel.
     */
    protected View.OnClickListener linkClickListener;

    public void setOnLinkClickListener(View.OnClickListener listener) {
        this.linkClickListener = listener;
    }

    /**
     * When hideCancel is true, the cancel button is set to GONE, so it takes no space in the
     * layout.
     */
    public TeenagerProtocolDialog(Context context, boolean hideCancel) {
        super(context);
        setContentView(R.layout.dialog_tip_teenager_protocol);
        this.title = (TextView) findViewById(R.id.tv_title);
        // Views come from two R classes, the app's and com.cyvozo.gift's. The layout must hold all
        // of these ids, or findViewById returns null and the setOnClickListener calls below throw.
        this.contentText = (TextView) findViewById(com.cyvozo.gift.R.id.txt_content);
        this.linkText = (TextView) findViewById(R.id.txt_content_link);
        this.cancelButton = (Button) findViewById(com.cyvozo.gift.R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) findViewById(com.cyvozo.gift.R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
        linkText.setClickable(true);
        linkText.setOnClickListener(this);
        // ORing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags while underlining the
        // link.
        linkText.getPaint().setFlags(linkText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Together with the key listener below, this leaves the buttons as the only way to close
        // the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Swallow the back key so the dialog can only be closed through its buttons
        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        if (hideCancel) {
            cancelButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initDialogAttrs(Context context) {
        getWindow().getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        // Writes the changed attributes back to the window so the new size and position take
        // effect.
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setLinkText(String content) {
        linkText.setText(content);
    }

    public void setCancelText(String content) {
        cancelButton.setText(content);
    }

    public void setConfirmText(String content) {
        confirmButton.setText(content);
    }

    public void setOnBtnClickListener(OnDialogButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.cyvozo.gift.R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancel(this);
            }
        } else if (id == com.cyvozo.gift.R.id.btn_confirm) {
            if (listener != null) {
                listener.onConfirm(this);
            }
        } else if (id == R.id.txt_content_link) {
            if (linkClickListener != null) {
                linkClickListener.onClick(v);
            }
        }
    }
}
