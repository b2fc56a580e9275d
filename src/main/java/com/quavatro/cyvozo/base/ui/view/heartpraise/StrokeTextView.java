/*
 * Draws outlined text by keeping a second, unattached TextView built from the same attributes,
 * whose paint strokes the glyphs 2 px wide in a resource colour. Text, gravity, visibility and
 * layout params set on this view are copied to it. Measure and layout pass it the same specs and
 * bounds, and onDraw paints the outline first with the normal fill on top.
 */
package com.quavatro.cyvozo.base.ui.view.heartpraise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavatro.cyvozo.base.ui.R;

public class StrokeTextView extends TextView {

    /**
     * This view is never added to a hierarchy; it is only measured, laid out and drawn by hand
     * from this view's callbacks.
     */
    private TextView strokeView = null;

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokeView = new TextView(context, attrs);
        setupStroke();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        strokeView = new TextView(context, attrs, defStyle);
        setupStroke();
    }

    public void setupStroke() {

        TextPaint p = strokeView.getPaint();
        // A 2 px width with STROKE style outlines each glyph instead of filling it.
        p.setStrokeWidth(2);

        p.setStyle(Paint.Style.STROKE);

        strokeView.setTextColor(getResources().getColor(R.color.inke_color_57));
        // Gravity is copied here and mirrored by later setGravity calls.
        strokeView.setGravity(getGravity());
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        // 父类构造时可能先调用 setGravity，此时描边视图尚未创建
        if (strokeView != null) {
            strokeView.setGravity(gravity);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Any requested buffer type is replaced by NORMAL before it reaches TextView.
        super.setText(text, BufferType.NORMAL);
        // 父类构造时会先调用 setText，此时描边视图尚未创建
        if (strokeView != null) {
            strokeView.setText(text);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        strokeView.setVisibility(visibility);
    }

    public void setBorderTextColor(int color) {
        strokeView.setTextColor(color);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        strokeView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resyncs the outline text if it differs, for example text set before strokeView existed.
        // Both views are then measured with the same specs so they wrap the same way.
        CharSequence old = strokeView.getText();
        if (old == null || !old.equals(this.getText())) {
            strokeView.setText(getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        strokeView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The outline view gets the same size so its line breaks and gravity match.
        strokeView.layout(left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the normal fill is painted over it and the stroke shows
        // around the glyph edges.
        strokeView.draw(canvas);
        super.onDraw(canvas);
    }
}
