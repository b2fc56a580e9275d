/*
 * Shows a two-button cancel and confirm dialog and passes each tap to one listener, which decides
 * what happens next.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;

public class InkeDialog extends CommonDialog {
    private Button cancelButton;
    private Button confirmButton;
    private View dividerView;
    protected OnDialogClickListener listener;
    private TextView titleView;
    private TextView contentView;

    public interface OnDialogClickListener {
        void onCancel(InkeDialog inkeDialog);
        void onConfirm(InkeDialog inkeDialog);
    }

    /**
     * Views are looked up right after setContentView, using ids from several R classes. This class
     * keeps the title, content and divider references but never changes those views.
     */
    public InkeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_inke);
        this.titleView = (TextView) findViewById(com.quavatro.cyvozo.common.R.id.tv_title);
        this.contentView = (TextView) findViewById(com.cyvozo.gift.R.id.txt_content);
        this.cancelButton = (Button) findViewById(com.quavatro.cyvozo.common.R.id.btn_cancel);
        this.cancelButton.setOnClickListener(this);
        this.confirmButton = (Button) findViewById(com.quavatro.cyvozo.common.R.id.btn_confirm);
        this.confirmButton.setOnClickListener(this);
        this.dividerView = findViewById(R.id.view_divide);
    }

    public void setOnBtnClickListener(OnDialogClickListener onDialogClickListener) {
        this.listener = onDialogClickListener;
    }

    /**
     * Neither button dismisses the dialog; the listener must call dismiss on the InkeDialog it
     * receives. With no listener, taps do nothing and the dialog stays open.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.quavatro.cyvozo.common.R.id.btn_cancel) {
            if (this.listener != null) {
                this.listener.onCancel(this);
            }
        } else if (id == com.quavatro.cyvozo.common.R.id.btn_confirm) {
            if (this.listener != null) {
                this.listener.onConfirm(this);
            }
        }
    }
}
