/*
 * Rounds the corners of a frame layout's children, with a separate radius for each corner read
 * from XML. dispatchDraw picks one of two routes from mode, which starts as MODE_CLIP. drawClipped
 * clips the canvas to a rounded outline before the children draw. drawWithLayer draws the children
 * into an offscreen layer and then erases the four corner wedges with a DST_OUT paint. Every
 * radius stays 0 when no attributes are given, which leaves the corners square.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quavatro.cyvozo.R;

public class RoundAngleFrameLayout extends FrameLayout {

    private static final int MODE_CLIP = 1;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private Paint clipPaint;
    private Paint layerPaint;
    private int mode = MODE_CLIP;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            // Index 2 holds a shared radius. Each corner falls back to it when its own attribute,
            // at indices 3, 4, 0 and 1, is absent.
            float radius = a.getDimension(2, 0);
            topLeftRadius = a.getDimension(3, radius);
            topRightRadius = a.getDimension(4, radius);
            bottomLeftRadius = a.getDimension(0, radius);
            bottomRightRadius = a.getDimension(1, radius);
            a.recycle();
        }
        clipPaint = new Paint();
        clipPaint.setColor(0xffffffff);
        clipPaint.setAntiAlias(true);
        clipPaint.setStyle(Paint.Style.FILL);
        // With DST_OUT only the paint's alpha matters: wherever this opaque paint lands, the
        // pixels already drawn are removed.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mode == MODE_CLIP) {
            drawClipped(canvas);
        } else {
            drawWithLayer(canvas);
        }
    }

    private void drawClipped(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // The outline runs clockwise from the left edge just below the top-left corner. Each arcTo
        // uses a square twice the radius wide in that corner, and a radius of 0 shrinks it to a
        // point so that corner stays square. For width 200 and a top-right radius of 10, the line
        // ends at (190, 0) and the arc in (180, 0, 200, 20) ends at (200, 10).
        Path path = new Path();
        path.moveTo(0, topLeftRadius);
        path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -180, 90);

        path.lineTo(width - topRightRadius, 0);
        path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), -90, 90);

        path.lineTo(width, height - bottomRightRadius);
        path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);

        path.lineTo(bottomLeftRadius, height);
        path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);

        path.close();
        // The clip has to be set before super.dispatchDraw so the children are drawn inside it.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }

    private void drawWithLayer(Canvas canvas) {
        // The offscreen layer limits the DST_OUT erasing to the children's pixels. restore then
        // composites the layer back, so whatever lies beneath the view shows through the cut
        // corners.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        // Each corner method builds the wedge between the square corner and the arc, and skips the
        // work when that corner's radius is 0.
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, clipPaint);
        }
    }
}
