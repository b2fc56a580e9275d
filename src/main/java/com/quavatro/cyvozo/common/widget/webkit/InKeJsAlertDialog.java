/*
 * A one-button dialog for page alerts that registers itself as its own dismiss listener. Any
 * dismissal is then passed on to the inherited cancel listener, if one is set.
 */
package com.quavatro.cyvozo.common.widget.webkit;

import android.content.Context;
import android.content.DialogInterface;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;

/**
 * 应用，h5弹框
 */
public class InKeJsAlertDialog extends InkeDialogOneButton implements DialogInterface.OnDismissListener {

    public InKeJsAlertDialog(Context context) {
        super(context);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog != null && cancel != null) {
            cancel.onDismiss(this);
        }
    }

}
