/*
 * Asks the user to confirm deleting one object, with delete and cancel buttons in a window at the
 * bottom of the screen. The object given to the constructor is handed back, together with the
 * dialog, to the listener when delete is tapped.
 */
package com.quavatro.cyvozo.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavatro.cyvozo.R;

public class DeleteDataConfirmDialog extends Dialog implements View.OnClickListener {
    private TextView cancelButton;
    protected Object data;
    private TextView deleteButton;
    private OnDeleteConfirmListener listener;

    public interface OnDeleteConfirmListener {
        void onDeleteConfirm(Dialog dialog, Object obj);
    }

    /**
     * The empty ColorDrawable is transparent, so only the layout's own background shows; gravity
     * 80 is Gravity.BOTTOM.
     */
    public DeleteDataConfirmDialog(Context context, Object obj) {
        super(context, R.style.BottomShowDialog);
        this.data = obj;
        setContentView(R.layout.delete_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());
        attributes.height = -2;
        window.setGravity(80);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.deleteButton = (TextView) findViewById(R.id.txt_delete);
        this.deleteButton.setOnClickListener(this);
        this.cancelButton = (TextView) findViewById(R.id.txt_cancel);
        this.cancelButton.setOnClickListener(this);
    }

    public void setOnDeleteConfirmListener(OnDeleteConfirmListener onDeleteConfirmListener) {
        this.listener = onDeleteConfirmListener;
    }

    /**
     * With a listener set, delete leaves the dialog open, and the listener must dismiss it through
     * the Dialog it receives. Without a listener, delete acts like cancel.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_cancel) {
            dismiss();
        } else if (id == R.id.txt_delete) {
            if (this.listener != null) {
                this.listener.onDeleteConfirm(this, this.data);
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}
