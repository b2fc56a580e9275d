/*
 * Confirm/cancel dialog built on CommonDialog, with a default layout or a caller-supplied one that
 * must use the same view ids. It replaces the base window and key setup so that subclasses can set
 * backKeyDisabled to keep the dialog open on back; its back handling does not report to the base
 * OnTouchTypeListener. Neither button dismisses; the OnButtonClickListener decides.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;

import com.quavatro.cyvozo.base.ui.R;

public class InkeDialogTwoButton extends CommonDialog {

    protected TextView titleView;
    protected TextView contentView;
    protected Button cancelButton;
    protected Button confirmButton;

    protected OnButtonClickListener buttonClickListener;

    /**
     * Set by subclasses; read on every back press, so it may change while the dialog is showing.
     */
    protected boolean backKeyDisabled = false;

    public InkeDialogTwoButton(Context context) {
        super(context);
        inflateLayout(R.layout.dialog);
    }

    /**
     * The layout must contain btn_cancel and btn_confirm, or the setOnClickListener calls in
     * inflateLayout throw NullPointerException; tv_title and txt_content are needed by their
     * setters.
     */
    public InkeDialogTwoButton(Context context, @LayoutRes int layoutResId) {
        super(context);
        inflateLayout(layoutResId);
    }

    private void inflateLayout(@LayoutRes int layoutResId) {
        setContentView(layoutResId);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }


    @Override
    public void initDialogAttrs(Context context) {
        setCanceledOnTouchOutside(true);

        getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(getWindow().getAttributes());

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    // With backKeyDisabled true the dialog stays open, and the event is consumed
                    // so default handling cannot cancel it.
                    if (isShowing() && !backKeyDisabled)
                        dialog.dismiss();
                }
                // Other keys always return false and pass through; KEYCODE_BACK returns true with
                // backKeyDisabled set and false otherwise.
                return keyCode == KeyEvent.KEYCODE_BACK && backKeyDisabled;
            }
        });
    }


    public static InkeDialogTwoButton create(Context context) {
        InkeDialogTwoButton dlg = new InkeDialogTwoButton(context);
        return dlg;
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * The resource-id overloads let the view resolve the string itself.
     */
    public void setContent(@StringRes int resId) {
        contentView.setText(resId);
    }

    public void setCancelText(String cancelText) {
        cancelButton.setText(cancelText);
    }

    public void setConfirmTextColor(int textColor) {
        confirmButton.setTextColor(textColor);
    }

    public void setConfirmText(String confromText) {
        confirmButton.setText(confromText);
    }

    public void setConfirmText(@StringRes int resId) {
        confirmButton.setText(resId);
    }

    public void setOnBtnClickListener(OnButtonClickListener onBtnClickListener) {
        this.buttonClickListener = onBtnClickListener;
    }

    /**
     * Skips the call when txt_content is absent from a custom layout.
     */
    public void setContentGravity(int gravity) {
        if(contentView != null){
            contentView.setGravity(gravity);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {//取消
            if (buttonClickListener != null) {
                buttonClickListener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm) {  //确定
            if (buttonClickListener != null) {
                buttonClickListener.onConfirm(this);
            }
        }
    }

    /**
     * 封装两按钮的监听器
     */
    public interface OnButtonClickListener {
        /**
         * Each callback receives the dialog so the implementer can dismiss it or read its views.
         */
        void onConfirm(InkeDialogTwoButton dlg);

        void onCancel(InkeDialogTwoButton dlg);
    }
}
