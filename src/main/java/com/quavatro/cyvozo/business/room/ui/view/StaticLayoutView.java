/*
 * Turns a TextView into a view that can draw a Layout built elsewhere. setLayout clears the view's
 * own text, stores the layout and mode, and requests a new layout pass only when the layout's size
 * differs from the last one. In TEXT_MODE_STATICLAYOUT, onMeasure sizes the view exactly to the
 * layout and onDraw paints it after the TextView's own empty drawing. In TEXT_MODE_TEXTVIEW the
 * stored layout is neither measured nor drawn.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

public class StaticLayoutView extends TextView {
    public static enum TextMode {
        TEXT_MODE_TEXTVIEW, TEXT_MODE_STATICLAYOUT
    }

    private Layout layout = null;
    /**
     * Size of the last layout set, so requestLayout() runs only when it changes.
     */
    private int lastHeight = 0;
    private int lastWidth = 0;
    private TextMode textMode = TextMode.TEXT_MODE_TEXTVIEW;

    public StaticLayoutView(Context context) {
        super(context);
    }

    public StaticLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The layout must not be null; its size is read right after it is stored.
     */
    public void setLayout(Layout layout, TextMode mode) {
        this.setText(""); // the text is drawn from the layout instead
        this.textMode = mode;
        this.layout = layout;
        if (this.layout.getWidth() != lastWidth || this.layout.getHeight() != lastHeight) {
            lastWidth = this.layout.getWidth();
            lastHeight = this.layout.getHeight();
            requestLayout();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (textMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            // Saves and restores the canvas around the layout's drawing, and the layout draws at
            // the canvas origin.
            canvas.save();
            if (layout != null) {
                layout.draw(canvas, null, null, 0);
            }
            canvas.restore();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and uses the layout's own size.
        if (layout != null && textMode == TextMode.TEXT_MODE_STATICLAYOUT) {
            setMeasuredDimension(layout.getWidth(), layout.getHeight());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
