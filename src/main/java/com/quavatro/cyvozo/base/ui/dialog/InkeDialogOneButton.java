/*
 * Base one-button tip dialog: binds the dialog_tip_onebutton views and offers setters to fill,
 * recolour or hide them. The confirm button and the close icon both route to onClick; the close
 * icon calls dismiss, while confirm hands control to the OnConfirmListener when one is set.
 * Subclasses such as the countdown dialog reach the protected views directly.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.DisplayUnits;
import com.quavatro.cyvozo.base.ui.R;

public class InkeDialogOneButton extends CommonDialog implements View.OnClickListener {

    protected TextView titleView;
    protected TextView contentView;
    protected Button confirmButton;
    protected View lineView;
    protected ImageView closeView;
    protected ImageView iconView;
    /**
     * Public, so it can also be assigned without setOnConfirmListener; when set, it alone decides
     * whether confirm closes the dialog.
     */
    public OnConfirmListener confirmListener;
    /** Told when a subclass that listens to its own dismissal (InKeJsAlertDialog) is dismissed. */
    public DialogInterface.OnDismissListener cancel;

    public InkeDialogOneButton(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_onebutton);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        lineView = (View) findViewById(R.id.line_first);
        closeView = (ImageView) findViewById(R.id.iv_dialog_close);
        iconView = (ImageView) findViewById(R.id.iv_dialog_icon);

        confirmButton.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    /**
     * Plain factory, equivalent to calling the constructor.
     */
    public static InkeDialogOneButton create(Context context) {
        InkeDialogOneButton dlg = new InkeDialogOneButton(context);
        return dlg;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.confirmListener = onConfirmListener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Hides line_first together with the title; hideLine hides it alone.
     */
    public void hideTitleAndLine() {
        titleView.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
    }

    public void hideLine() {
        lineView.setVisibility(View.GONE);
    }

    public void hideClose() {
        closeView.setVisibility(View.GONE);
    }

    public void hideIcon() {
        iconView.setVisibility(View.GONE);
    }

    public void setMessageColor(int textColor) {
        contentView.setTextColor(textColor);
    }

    public void setContent(CharSequence content) {
        contentView.setText(content);
    }

    public void setConfirmText(String confirmText) {
        confirmButton.setText(confirmText);
    }

    public void setConfirmTextColor(int textColor) {
        confirmButton.setTextColor(textColor);
    }


    /**
     * Does nothing if txt_content was not found.
     */
    public void setContentGravity(int gravity) {
        if(contentView != null){
            contentView.setGravity(gravity);
        }
    }

    @Override
    public void onClick(View v) {//只有确定按钮,调用确定按钮的响应
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            } else {
                dismiss();
            }
        } else if (id == R.id.iv_dialog_close) {
            dismiss();
        }
    }


    /**
     * 定义Dialog 点击确定按钮的响应接口
     */
    public interface OnConfirmListener {
        /**
         * Receives the dialog as a plain Dialog, so callers can dismiss it without a cast.
         */
        void onConfirm(Dialog dlg);
    }

    /**
     * Edits the existing LinearLayout params object, setting a 5 dp top margin converted to
     * pixels, and left-aligns the content; the content view's parent must be a LinearLayout or the
     * cast throws ClassCastException.
     */
    public void adjustContentLayout() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        params.topMargin = DisplayUnits.dpToPx(getContext(), 5.0F);
        contentView.setGravity(Gravity.LEFT);
    }

}
