/*
 * Abstract FrameLayout base that inflates a subclass's layout into itself during construction and
 * then lets the subclass bind its views. The order is initAttributes, then getLayoutId and
 * inflation, then initViews. All three run inside the superclass constructor, before any subclass
 * field initializers, so overrides must not rely on subclass fields.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.logger.IKLog;

/**
 * 带有xml的framelayout布局调用此
 */
public abstract class CustomBaseViewFrameLayout extends FrameLayout {
    // ==========================
    // 成员
    // ==========================
    public LayoutInflater inflater;

    // ==========================
    // 初始化 方法
    // ==========================
    public CustomBaseViewFrameLayout(Context context) {
        // Chains with null attributes, so both constructors follow the same path.
        this(context, null);
    }

    public CustomBaseViewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);

        inflater = LayoutInflater.from(context);
        try {
            // -1 means no layout. An OutOfMemoryError while inflating is logged and
            // rethrown.
            if (this.getLayoutId() != -1) {
                inflater.inflate(this.getLayoutId(), this);
            }
        } catch (OutOfMemoryError e) {
            IKLog.d(e.getMessage());
            throw e;
        }
        initViews();
    }

    /**
     * Hook that runs before inflation. The default does nothing.
     */
    protected void initAttributes(Context context, AttributeSet attrs) {
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

}
