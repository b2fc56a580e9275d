/*
 * A loading indicator that draws eight vertical round-capped lines, four stepping inward from the
 * left edge and four from the right, whose heights rise and fall between 0 and maxHeight. Each
 * draw advances every line by the time elapsed since the previous frame, then invalidates itself
 * so the animation keeps running. onBoundsChange and the first draw both rebuild the lines from
 * the current bounds.
 */
package com.galleza.lovepiggy;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

/**
 * 点点点等待加载的动画
 *
 */

public class DotsLoadingDrawable extends Drawable {

    private final List<Dot> dots = new ArrayList<>();

    /**
     * Converted from dp to pixels once, when the class is initialised, using the application
     * context.
     */
    private static final int spacing = (int) DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 10f);
    private static final int maxHeight = (int) DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 12f);
    private static final int strokeWidth = (int) DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 2.5f);

    private RectF bounds = new RectF();
    /**
     * The first animateDots rebuilds the lines, resetting their heights and growth direction.
     */
    private boolean needsInit = true;
    private Paint paint;
    /**
     * Zero means no frame has been drawn yet, so the next advance uses a fixed 8 ms.
     */
    private long lastTime = 0;

    private int normalColor;
    private int highlightColor;

    public DotsLoadingDrawable(@ColorInt int normalColor, @ColorInt int highlightColor) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(normalColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        this.normalColor = normalColor;
        this.highlightColor = highlightColor;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.bounds.set(bounds);
        layoutDots();
    }

    @Override
    public void draw(Canvas canvas) {
        if (canvas == null)
            return;

        // Zero width means no bounds have been set; returning here also skips invalidateSelf, so
        // the animation stays stopped until something else redraws.
        if (this.bounds.width() == 0)
            return;

        animateDots();
        for (Dot dot : dots) {
            dot.draw(canvas, paint);
        }

        invalidateSelf();
    }

    private void layoutDots() {
        int centerY = (int) bounds.centerY();
        synchronized (dots) {
            dots.clear();

            for (int i = 0; i < 4; i++) {
                // With spacing 10dp and maxHeight 12dp, the left lines sit at 10, 20, 30 and 40dp
                // with starting heights 0, 3, 6 and 9dp, so they start out of phase. The right
                // side mirrors this with the same heights.
                dots.add(new Dot((int) (bounds.left + spacing * (i + 1)), centerY, maxHeight * i / 4));
            }

            for (int i = 0; i < 4; i++) {
                dots.add(new Dot((int) (bounds.right - spacing * (i + 1)), centerY, maxHeight * i / 4));
            }
        }
    }

    private void animateDots() {
        if (needsInit) {
            layoutDots();
            needsInit = false;
        }

        List<Dot> dots = this.dots;
        // Elapsed milliseconds times 0.12 gives pixels. A 16 ms frame gives 1.92, which update
        // truncates to a 1 px step. The first 8 ms frame gives 0.96, which leaves a growing line
        // unchanged and shrinks a falling one by 1.
        long advanceTime = lastTime == 0 ? 8 : System.currentTimeMillis() - lastTime;
        for (int i = 0; i < dots.size(); i++) {
            Dot dot = dots.get(i);
            dot.update(advanceTime * .12f);
        }

        lastTime = System.currentTimeMillis();
    }

    public void reset() {
        lastTime = 0;
        // Both calls set the paint to normalColor. Line heights are kept, and only the next time
        // step goes back to 8 ms.
        setHighlighted(false);
        applyHighlight(false);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }

    static class Dot {
        int x;
        int y;
        int height;
        boolean growing;

        Dot(int x, int y, int height) {
            this.y = y;
            this.x = x;
            this.height = height;
        }

        void setHeight(int height) {
            // Negative heights are clamped to 0, but nothing clamps the top, so a line can pass
            // maxHeight by less than one step before turning.
            this.height = height < 0 ? 0 : height;
        }

        int getHeight() {
            return this.height;
        }

        void update(float advance) {
            if (growing) {
                setHeight((int) (getHeight() + advance));
            } else {
                setHeight((int) (getHeight() - advance));
            }

            // The direction flips on reaching either limit, and the new direction applies from the
            // next update.
            if (getHeight() >= maxHeight) {
                growing = false;
            } else if (getHeight() <= 0) {
                growing = true;
            }
        }

        void draw(Canvas canvas, Paint paint) {
            // The line is centred on y. Its top is at least 1 px above y, so a zero-height line
            // still shows as a round-capped dot. The ends are clamped to 0 and 2×maxHeight in
            // canvas coordinates.
            int top = y - Math.max(1, height / 2);
            int bottom = y + height / 2;
            canvas.drawLine(x, top < 0 ? 0 : top, x, bottom > maxHeight * 2 ? maxHeight * 2 : bottom, paint);
        }
    }

    /**
     * The colour applies to every line on the next draw.
     */
    public void setHighlighted(boolean highlighted) {
        paint.setColor(highlighted ? highlightColor : normalColor);
    }

    public void applyHighlight(boolean highlighted) {
        paint.setColor(highlighted ? highlightColor : normalColor);
    }
}
