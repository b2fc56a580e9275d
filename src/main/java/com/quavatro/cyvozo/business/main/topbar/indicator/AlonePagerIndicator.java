/*
 * Keeps the last pager position and offset so that new title rectangles (onTitleBounds) or a new
 * view size recompute the line where the pager already stands. update turns a position and offset
 * into the line's rectangle and gradient shader, then invalidates. onDraw only paints that
 * rectangle. Page selection and scroll state are ignored, because the scroll offsets alone place
 * the line.
 */
package com.quavatro.cyvozo.business.main.topbar.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.galleza.lovepiggy.ColorEvaluator;
import com.galleza.lovepiggy.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A rounded line under the selected title of a CommonNavigator, filled with a left-to-right
 * gradient. While the pager is swiped the line slides to the next title and its colours blend
 * into that title's pair.
 */
public class AlonePagerIndicator extends View implements PagerIndicator {

    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line is lineWidth wide, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    /** The start and end colour of the line under one title. */
    public static class GiftWishAddImageViewHolder {
        public final int startColor;
        public final int endColor;

        public GiftWishAddImageViewHolder(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts with zero width, so nothing is drawn until update has run with title bounds.
     */
    private final RectF lineRect = new RectF();
    /**
     * Any value other than MODE_EXACTLY or MODE_WRAP_CONTENT falls to the default branches and
     * acts as MODE_MATCH_EDGE.
     */
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float yOffset;
    private List<GiftWishAddImageViewHolder> colors;
    private List<Rect> titleBounds = new ArrayList<>();
    /**
     * Read only in MODE_WRAP_CONTENT, where it must hold an entry for every index of titleBounds.
     */
    private List<Rect> contentBounds = new ArrayList<>();
    /**
     * Replayed by onTitleBounds and onSizeChanged, so a relayout does not snap the line back to
     * the first title.
     */
    private int lastPosition;
    private float lastOffset;

    public AlonePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** Distance of the line's bottom from the bottom of the bar. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    /** One pair per title; the last pair serves titles past the end of the list. */
    public void setColors(List<GiftWishAddImageViewHolder> colors) {
        this.colors = colors;
    }

    @Override
    public void onTitleBounds(List<Rect> titleBounds, List<Rect> contentBounds) {
        this.titleBounds = titleBounds;
        this.contentBounds = contentBounds;
        update(lastPosition, lastOffset);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        lastPosition = position;
        lastOffset = positionOffset;
        update(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void update(int position, float offset) {
        if (titleBounds == null || titleBounds.isEmpty()) {
            return;
        }
        // Clamps into the title range: with 3 titles, position 5 gives current 2 and position -1
        // gives current 0.
        int current = Math.max(0, Math.min(position, titleBounds.size() - 1));
        // On the last title next equals current, so the offset moves nothing and the line stays
        // put.
        int next = Math.min(current + 1, titleBounds.size() - 1);
        // Linear blend of the two edges: a current left of 0, a next left of 100 and offset 0.25
        // give left 25.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * offset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * offset;
        // getHeight is 0 before layout, which is why onSizeChanged calls update again.
        float bottom = getHeight() - yOffset;
        lineRect.set(left, bottom - lineHeight, right, bottom);
        // Without colours the old shader, if any, stays, otherwise the paint's own colour fills
        // the line.
        if (colors != null && !colors.isEmpty()) {
            GiftWishAddImageViewHolder from = colorsAt(current);
            GiftWishAddImageViewHolder to = colorsAt(next);
            int start = ColorEvaluator.evaluate(offset, from.startColor, to.startColor);
            int end = ColorEvaluator.evaluate(offset, from.endColor, to.endColor);
            // A new gradient spans exactly the line's left to right edges, so it moves and
            // stretches with the line.
            paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, start, end, Shader.TileMode.CLAMP));
        }
        invalidate();
    }

    private GiftWishAddImageViewHolder colorsAt(int index) {
        return colors.get(Math.min(index, colors.size() - 1));
    }

    private float lineLeft(int index) {
        switch (mode) {
            case MODE_EXACTLY:
                // For example, a title centred at 150 with lineWidth 40 puts the line from 130 to
                // 170.
                return titleBounds.get(index).exactCenterX() - lineWidth / 2;
            case MODE_WRAP_CONTENT:
                return contentBounds.get(index).left;
            default:
                return titleBounds.get(index).left;
        }
    }

    private float lineRight(int index) {
        switch (mode) {
            case MODE_EXACTLY:
                return titleBounds.get(index).exactCenterX() + lineWidth / 2;
            case MODE_WRAP_CONTENT:
                return contentBounds.get(index).right;
            default:
                return titleBounds.get(index).right;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update(lastPosition, lastOffset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing when there are no bounds yet or both edges coincide.
        if (lineRect.width() > 0) {
            canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
        }
    }
}
