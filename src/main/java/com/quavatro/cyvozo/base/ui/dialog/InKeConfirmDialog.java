/*
 * Single-button confirm dialog that shows its tv_content text and, on confirm, notifies the
 * optional listener and then calls dismiss, so the listener need not close it.
 */
package com.quavatro.cyvozo.base.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class InKeConfirmDialog extends CommonDialog implements View.OnClickListener {

    private TextView contentText;
    private Button confirmButton;
    protected InkeDialogOneButton.OnConfirmListener onConfirmListener;

    public InKeConfirmDialog(Context context) {
        super(context);
        setContentView(R.layout.inke_confirm_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        contentText = (TextView) findViewById(R.id.tv_content);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }

    public void setOnConfirmListener(InkeDialogOneButton.OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * Only the confirm button is registered, so the view id is not checked; dismiss runs even with
     * no listener set.
     */
    @Override
    public void onClick(View v) {
        if (onConfirmListener != null) {
            onConfirmListener.onConfirm(this);
        }
        dismiss();
    }

}
