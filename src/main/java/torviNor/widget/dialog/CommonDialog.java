/*
 * Sets up a dialog centred in a wrap-content window that an outside touch can cancel, and reports
 * back-key presses and outside touches to one optional OnActionListener as CANCEL or
 * OUTSIDE_TOUCH. The constructor runs the cancel(Context) setup, whose key listener reports CANCEL
 * and dismisses on back. onTouchEvent uses isTouchOutside to decide when to report OUTSIDE_TOUCH
 * before the default touch handling runs.
 */
package torviNor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.quavatro.meelivevideo.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // own field initializers.
        cancel(context);
    }

    protected void cancel(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().height = LayoutParams.WRAP_CONTENT;
        getWindow().getAttributes().y = 0;
        getWindow().setGravity(Gravity.CENTER);

        // The attributes were changed in place; setting them back applies the size and offset to
        // the window.
        getWindow().setAttributes(getWindow().getAttributes());
        if (context instanceof Activity) {
            Activity ownerActivity = (Activity) context;
            setOwnerActivity(ownerActivity);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {

            public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                // Both the down and the up event of a press have a repeat count of 0; this check
                // filters out only the auto-repeated downs from holding the key.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (listener != null) listener.onAction(OnActionListener.CANCEL);

                    if (CommonDialog.this.isShowing()) {
                        dlg.dismiss();
                    }
                }
                // Returning false lets the dialog's default key handling still see the event.
                return false;
            }
        });
    }

    private OnActionListener listener;

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        int CANCEL = 1;
        int OUTSIDE_TOUCH = 0;

        void onAction(int action);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // This reports on every touch event that lands outside the window, not only the down;
        // super then applies the cancel-on-outside-touch setting.
        if (isTouchOutside(getContext(), event)) {
            if (listener != null) {
                listener.onAction(OnActionListener.OUTSIDE_TOUCH);
            }
        }
        return super.onTouchEvent(event);
    }

    public boolean isTouchOutside(Context context, MotionEvent event) {
        boolean ret = false;
        Window window = getWindow();
        if (window != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
            View decor = getWindow().getDecorView();
            // The slop widens the window bounds on every side; with a decor width of 300 and a
            // slop of 16, x = 316 counts as inside and x = 317 as outside.
            if (x < -slop || y < -slop || x > (decor.getWidth() + slop) || y > (decor.getHeight() + slop)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public void onClick(View v) {

    }

}
