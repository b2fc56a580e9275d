/*
 * Abstract LinearLayout base that inflates a subclass layout into itself in every constructor,
 * runs initViews, and offers helpers to show or hide the soft keyboard. getLayoutId and initViews
 * are called from the superclass constructor, so subclass fields are not yet initialized when they
 * run.
 */
package com.quavatro.cyvozo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * 带有xml的linearlayout布局调用此
 */
public abstract class CustomBaseViewLinear extends LinearLayout {
    // ==========================
    // 成员
    // ==========================
    public LayoutInflater inflater;
    /**
     * Public, and set by each constructor before inflation, so initViews can already read it.
     */
    public Context context;

    // ==========================
    // 初始化 方法
    // ==========================
    public CustomBaseViewLinear(Context context, AttributeSet attrs, int defS) {
        // The three constructors repeat the same steps instead of chaining. An OutOfMemoryError
        // during inflation is logged and rethrown.
        super(context, attrs, defS);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (this.getLayoutId() != -1) {
                // Passing this with attachToRoot true makes the layout's top-level views children
                // of this view.
                inflater.inflate(this.getLayoutId(), this, true);
            }
            // Unlike the FrameLayout base, initViews sits inside the try, so an OutOfMemoryError
            // it throws is also logged before being rethrown.
            initViews();
        } catch (OutOfMemoryError e) { IKLog.d(e.getMessage()); throw e; }
    }

    public CustomBaseViewLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (this.getLayoutId() != -1) {
                inflater.inflate(this.getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) { IKLog.d(e.getMessage()); throw e; }

    }

    public CustomBaseViewLinear(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        try {
            if (this.getLayoutId() != -1) {
                inflater.inflate(this.getLayoutId(), this, true);
            }
            initViews();
        } catch (OutOfMemoryError e) { IKLog.d(e.getMessage()); throw e; }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    // ==========================
    // 更新 方法
    // ==========================
    /**
     * 软键盘显示
     */
    public boolean showKeyboard(Context context, EditText edit) {
        try {
            // The field is made focusable and takes focus first, because showSoftInput acts on the
            // focused view.
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Returns what the input method manager reports. Any exception is printed and the
            // method returns false.
            return imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 去掉键盘
     */
    public void hideSoftInput(Activity activity, IBinder windowToken) {
        // Uses the given window token directly, so unlike hideKeyboard it does not depend on some
        // view having focus.
        InputMethodManager manager = ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * 关闭键盘
     */
    public void hideKeyboard(Activity activity) {
        // A null activity, or no focused view, leaves the keyboard as it is. Exceptions are
        // printed, not thrown.
        if (activity == null)
            return;
        try {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 also hides a keyboard opened with SHOW_FORCED by showKeyboard.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
