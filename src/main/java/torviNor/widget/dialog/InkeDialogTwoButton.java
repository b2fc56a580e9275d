/*
 * Builds a two-button dialog from R.layout.dialog and passes clicks on the cancel and confirm
 * buttons to an OnButtonClickListener, which receives the dialog itself. It replaces the base key
 * setup, so the back key no longer reports CANCEL to the base OnActionListener and can be blocked
 * by keepOnBack. Cancelling and reporting on an outside touch are still inherited.
 */
package torviNor.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.quavatro.meelivevideo.R;

public class InkeDialogTwoButton extends CommonDialog {
    protected TextView titleView;
    protected TextView contentView;
    protected Button cancelButton;
    protected Button confirmButton;
    protected OnButtonClickListener listener;

    /**
     * The key listener reads this field when a key arrives rather than keeping a copy, so a change
     * made after construction applies on the next back press.
     */
    protected boolean keepOnBack = false;

    public InkeDialogTwoButton(Context context) {
        // super runs the overridden cancel(Context) below, which installs the key listener before
        // the content view is set.
        super(context);
        setContentView(R.layout.dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.txt_content);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        // Both buttons route to onClick, which tells them apart by view id.
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
    }


    @Override
    protected void cancel(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);

        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            Activity ownerActivity = (Activity) context;
            setOwnerActivity(ownerActivity);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (isShowing()) {
                        // keepOnBack blocks this dismiss, and the key is consumed so the
                        // dialog's default back handling cannot cancel it either.
                        if (!keepOnBack) {
                            dlg.dismiss();
                        }
                    }
                }
                // While keepOnBack is true this consumes every back event, including repeats;
                // otherwise it returns false and default handling continues, as in the base.
                return keyCode == KeyEvent.KEYCODE_BACK && keepOnBack;
            }
        });
    }

    public void setOnBtnClickListener(OnButtonClickListener listener) {
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, so closing it after a click is left to the
        // listener; with no listener set, a click does nothing.
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            if (listener != null) listener.onCancel(InkeDialogTwoButton.this);
        } else if (id == R.id.btn_confirm) {
            if (listener != null) listener.onConfirm(InkeDialogTwoButton.this);

        }
    }


    public interface OnButtonClickListener {

        public void onCancel(InkeDialogTwoButton dialogContainer);

        public void onConfirm(InkeDialogTwoButton dialogContainer);
    }

}
