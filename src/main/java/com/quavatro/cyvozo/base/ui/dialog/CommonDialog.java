/*
 * Base for the app's dialogs: each constructor applies a window setup through the overridable
 * initDialogAttrs (wrap-content size, centred, outside touch cancels, owner activity set when the
 * context is an Activity), and back-key presses and outside touches are reported to an optional
 * OnTouchTypeListener. dismiss() tolerates late or repeated calls. Subclasses set their content
 * view after super() and override onClick for their buttons.
 */
package com.quavatro.cyvozo.base.ui.dialog;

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

import com.quavatro.cyvozo.base.ui.R;
import com.quavatro.cyvozo.logger.IKLog;

/**
 *
 * - 所有自定义Dialog的基类,透传参数不做任何加工
 *
 */
public abstract class CommonDialog extends Dialog implements View.OnClickListener {

    public final static int OUT_DISMISS = 0;//代表点击外面消失
    public final static int BACK_DISMISS = 1;//代表点击back 消失

    public interface OnTouchTypeListener {
        public void onTouchType(int touchType);//只处理点击外部以及点击返回键的消失cancel
    }

    private OnTouchTypeListener mIKDialogOnTouchType;

    public void setIKDialogOnTouchType(OnTouchTypeListener dialog) {
        this.mIKDialogOnTouchType = dialog;
    }

    public CommonDialog(Context context) {
        super(context, R.style.CommonDialog);
        initDialogAttrs(context);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        initDialogAttrs(context);
    }

    /**
     * Runs from both constructors, so it executes before any subclass field initializer; an
     * override must not rely on subclass fields being set yet.
     */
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
                // Auto-repeated back events (repeat count above 0) are ignored; the listener hears
                // before the dialog closes, and returning false passes the key on to default
                // handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (mIKDialogOnTouchType != null) {
                        mIKDialogOnTouchType.onTouchType(BACK_DISMISS);
                    }
                    if (isShowing())
                        dialog.dismiss();
                }
                return false;
            }
        });
    }


    @Override
    public void onClick(View v) {


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires for any event outside the window, whether or not outside touches are set to
        // cancel; super then does the actual cancelling.
        if (isOutOfBounds(this.getContext(), event)) {
            if (mIKDialogOnTouchType != null) {
                mIKDialogOnTouchType.onTouchType(OUT_DISMISS);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Event coordinates are relative to the window, and the touch slop widens it on every side:
     * with slop 8 and width 300, x = -8 and x = 308 count as inside, x = -9 and x = 309 as
     * outside.
     */
    public boolean isOutOfBounds(Context context, MotionEvent event) {
        if (getWindow() == null) return false;

        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void dismiss() {
        // Returns quietly when not showing or when the owning activity is finishing, and only logs
        // an exception from the framework dismiss, so callers need no guards.
        if (!isShowing()) return;
        Context context = getContext();
        if (context instanceof Activity) {
            final Activity activity = (Activity)context;
            if (activity.isFinishing()) {
                return;
            }
        }
        try {
            super.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }
}
