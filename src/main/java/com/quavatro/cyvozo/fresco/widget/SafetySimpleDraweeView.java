/*
 * A Fresco SimpleDraweeView that keeps the three standard view constructors and wraps onDraw in a
 * try block, so a failure while drawing is logged at debug level instead of reaching the caller.
 */
package com.quavatro.cyvozo.fresco.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;

public class SafetySimpleDraweeView extends SimpleDraweeView {
    public SafetySimpleDraweeView(Context context) {
        super(context);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafetySimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制时的异常只记录日志，不向外抛出
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // Only the exception message is logged, which may be null, so the stack trace is not
            // kept.
            IKLog.d(e.getMessage());
        }
    }
}
