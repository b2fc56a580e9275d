/*
 * Two-button dialog with an optional checkbox row: callers fill title, content and checkbox text,
 * then receive the checkbox state with the confirm click. Neither button closes the dialog; the
 * OnBtnClickListener must call dismiss. setCancelable(false) stops default cancelling, but the
 * back-key listener inherited from CommonDialog still dismisses it directly.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class InkeCheckBoxTwoBtnDialog extends CommonDialog {

    protected TextView titleView;
    protected TextView contentView;
    protected Button cancelButton;
    protected Button confirmButton;
    protected LinearLayout checkboxLayout;
    protected CheckBox checkBox;
    protected TextView checkBoxText;

    protected OnBtnClickListener btnClickListener;

    public InkeCheckBoxTwoBtnDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_checkbox_twobutton);
        setCancelable(false);

        titleView = (TextView) findViewById(R.id.txt_title);
        contentView = (TextView) findViewById(R.id.txt_content);
        checkboxLayout = (LinearLayout) findViewById(R.id.checkbox_layout);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBoxText = (TextView) findViewById(R.id.tv_checkbox);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }


    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setCheckBoxText(String checkBoxText) {
        this.checkBoxText.setText(checkBoxText);
    }

    public void setCheckBoxChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /** Shows or hides the checkbox row. */
    public void setCheckBoxVisible(boolean visible) {
        checkboxLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.btnClickListener = onBtnClickListener;
    }

    /**
     * Cancel and confirm share this handler, told apart by view id; with no listener set a click
     * does nothing and the dialog stays open.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {//取消
            if (btnClickListener != null) {
                btnClickListener.onCancel(this);
            }
        } else if (id == R.id.btn_confirm) {  //确定
            if (btnClickListener != null) {
                // The checked state is read at click time, so it reflects both the user's taps and
                // any earlier setCheckBoxChecked call.
                btnClickListener.onConfirm(this, checkBox.isChecked());
            }
        }
    }

    /**
     * Both callbacks get the dialog itself so the implementer can dismiss it.
     */
    public interface OnBtnClickListener {
        void onConfirm(InkeCheckBoxTwoBtnDialog dlg, boolean isCheck);

        void onCancel(InkeCheckBoxTwoBtnDialog dlg);
    }
}
