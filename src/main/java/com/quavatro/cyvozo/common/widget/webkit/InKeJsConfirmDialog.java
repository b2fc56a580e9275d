/*
 * A two-button confirm dialog for page scripts that routes cancel taps, confirm taps and any
 * dismissal to one OnButtonClickListener. It registers itself as its own dismiss listener, so
 * onDismiss fires however the dialog closes. onClick itself never dismisses; closing after a tap
 * is left to the listener or the base class.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.common.R;

/**
 * 应用，h5确认弹框
 */
public class InKeJsConfirmDialog extends InkeDialogTwoButton implements DialogInterface.OnDismissListener {
    /** 监听 */
    protected OnButtonClickListener listener;

    public InKeJsConfirmDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    public void setmOnClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }

    /** 监听接口 */
    public interface OnButtonClickListener {
        void onDismiss(InkeDialogTwoButton dialog);

        void onConfirm(InkeDialogTwoButton dialog);

        void onCancel(InkeDialogTwoButton dialog);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }


    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored, and a null listener turns both taps into
        // no-ops.
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirm(this);
                }
                break;
        }
    }

}
