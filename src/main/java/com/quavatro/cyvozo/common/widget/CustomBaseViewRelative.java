/*
 * Abstract RelativeLayout base that inflates a subclass layout into itself, then calls initViews,
 * and provides helpers to show and hide the soft keyboard. getLayoutId and initViews run inside
 * the superclass constructor, before subclass field initializers.
 */
package com.quavatro.cyvozo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * 带有xml的relativelayout布局调用此
 */
public abstract class CustomBaseViewRelative extends RelativeLayout {
    // ==========================
    // 成员
    // ==========================
    public LayoutInflater inflater;

    // ==========================
    // 初始化 方法
    // ==========================
    public CustomBaseViewRelative(Context context) {
        // Chains with null attributes, so both constructors take the same path.
        this(context, null);
    }

    public CustomBaseViewRelative(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);
        try {
            // -1 means no layout. With this as root and attachToRoot true, the inflated views join
            // this view.
            if (this.getLayoutId() != -1) {
                inflater.inflate(this.getLayoutId(), this, true);
            }
        } catch (OutOfMemoryError e) {
            IKLog.d(e.getMessage());
            throw e;
        }
        // initViews runs outside the try, so only inflation errors are logged here.
        initViews();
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
            edit.setFocusable(true);
            edit.setFocusableInTouchMode(true);
            // Focus is taken before the keyboard is requested. The result is false if the manager
            // declines or anything throws.
            edit.requestFocus();
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 关闭键盘
     */
    public void hideKeyboard(Activity activity) {
        // Does nothing for a null activity, or when no view has focus.
        if (activity == null)
            return;
        try {
            View view = activity.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flags 0 also hides a keyboard opened with SHOW_FORCED by
                // showKeyboard.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
