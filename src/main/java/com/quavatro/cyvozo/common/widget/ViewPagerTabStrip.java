/*
 * Draws a sliding underline indicator under a horizontal row of child tab views. The pager calls
 * setPositionOffset with the current page index and the fraction scrolled towards the next page,
 * and that call triggers a redraw. onDraw works out the underline bounds for the selected child
 * and, while the fraction is above zero, for its neighbour (to the right in LTR, to the left in
 * RTL). It blends the two bounds, draws a rounded bar, and can also scale the two titles. Over the
 * tab at specialIndex it paints a background-coloured strip instead of the bar.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.common.R;

public class ViewPagerTabStrip extends LinearLayout {


    /**
     * When true, onDraw sets each title's scale from selectionOffset: the selected title goes from
     * 1 towards scale, and the adjacent one from scale back to 1.
     */
    private boolean needScale;
    private float scale;
    /**
     * Only value 1 has an effect: the selected title's left padding is then used as an inset on
     * both sides of the indicator.
     */
    private int type = 0;
    /**
     * When non-zero and the tab is the special one, the drawn bar is narrowed to this width,
     * centred in the title.
     */
    private int drawableWidth = 0;

    /**
     * Zero lets the bar span the whole title. Otherwise the side margin in onDraw centres a bar of
     * this width.
     */
    private int underlineWidth;
    private int selectedUnderlineThickness;
    private int underlineColor;

    private boolean useGradient = false;
    private int startColor;
    private int endColor;

    private int backgroundColor;
    private int marginBottom;

    /**
     * -1, set in the constructor, matches no child, so no covering strip is drawn for the selected
     * tab.
     */
    private int specialIndex;

    private final Paint backgroundPaint;
    private final Paint selectedUnderlinePaint;

    private int selectedPosition;
    /**
     * Weight used to blend the selected and adjacent bounds; only values above zero bring in the
     * adjacent tab.
     */
    private float selectionOffset;

    // Index of the tab the indicator is moving towards; kept between draws.
    private int adjacentIndex;

    public ViewPagerTabStrip(Context context) {
        this(context, null);
    }

    public ViewPagerTabStrip(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        final Resources res = context.getResources();

        selectedUnderlineThickness = res.getDimensionPixelSize(R.dimen.dimens_dip_2);

        underlineColor = res.getColor(R.color.inke_color_1);
        backgroundColor = res.getColor(R.color.inke_color_29);

        selectedUnderlinePaint = new Paint();
        selectedUnderlinePaint.setAntiAlias(true);
        selectedUnderlinePaint.setColor(underlineColor);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        this.setBackgroundColor(backgroundColor);

        // ViewGroups skip onDraw by default; clearing this flag lets the indicator be drawn.
        setWillNotDraw(false);

        marginBottom = 0;
        specialIndex = -1;
    }

    @Override
    public void setBackgroundColor(final int color) {
        // backgroundPaint is kept in step so the strip over the special tab matches the view's
        // background.
        super.setBackgroundColor(color);
        this.backgroundColor = color;
        backgroundPaint.setColor(color);
    }

    public void setUnderlineColor(final int color) {
        underlineColor = color;
        selectedUnderlinePaint.setColor(color);
    }

    public void setSelectedUnderlineThickness(final int thicknessPx) {
        // Also sets the corner radius, which is half of this value.
        selectedUnderlineThickness = thicknessPx;
    }

    /**
     * Lifts the bottom edge of the indicator by this many pixels above the view's bottom.
     */
    public void setmMarginBottom(int margin) {
        marginBottom = margin;
    }

    /**
     * Stores the page and fraction, and invalidate() schedules onDraw with them.
     */
    void setPositionOffset(final int position, final float offset, final int positionOffsetPx) {

        selectedPosition = position;
        selectionOffset = offset;

        invalidate();
    }


    @Override
    protected void onDraw(final Canvas canvas) {

        final int height = getHeight();
        final int childCount = getChildCount();
        int indicatorLeft = 0;
        int indicatorRight = 0;
        int selectedTitleLeft = 0;
        int selectedTitleRight = 0;
        int adjacentIndicatorLeft = 0;
        int adjacentIndicatorRight = 0;
        View selectedTitle = null;
        View adjacentTitle = null;

        if (childCount > 0) {


            // selectedPosition must be a valid child index, because selectedTitle is dereferenced
            // straight away.
            selectedTitle = getChildAt(selectedPosition);
            int titlePadding = 0;
            if (type == 1) {
                titlePadding = selectedTitle.getPaddingLeft();
            }

            if (selectedPosition == specialIndex) {
                selectedTitleLeft = selectedTitle.getLeft();
                selectedTitleRight = selectedTitle.getRight();
            }

            int sideMargin = 0;
            if (underlineWidth != 0) {
                // For example, a width of 120, padding 0 and underlineWidth 40 give a margin of
                // 40, so the bar runs from left+40 to right-40.
                sideMargin = (selectedTitle.getWidth() - titlePadding * 2 - underlineWidth) / 2;
            }

            indicatorLeft = selectedTitle.getLeft() + sideMargin;
            indicatorRight = selectedTitle.getRight() - sideMargin;

            if (selectedPosition == specialIndex && drawableWidth != 0) {
                // Once the padding inset is added at the rect, the bar's width works out to
                // drawableWidth, apart from rounding in the integer division.
                int drawablePadding = (selectedTitle.getWidth() - titlePadding * 2 - drawableWidth - sideMargin * 2)
                        / 2;
                indicatorLeft += drawablePadding;
                indicatorRight -= drawablePadding;
            }

            final boolean isRtl = isRtl();

            // In RTL the next page is the child at the lower index, so the first child has no
            // neighbour. In LTR the last child has none.
            final boolean hasAdjacent = isRtl ? (selectedPosition > 0) : (selectedPosition < getChildCount() - 1);

            if (selectionOffset > 0.0f && hasAdjacent) {

                int next = selectedPosition + (isRtl ? -1 : 1);
                adjacentTitle = getChildAt(next);
                this.adjacentIndex = next;

                if (adjacentIndex == specialIndex) {
                    adjacentIndicatorLeft = adjacentTitle.getLeft();
                    adjacentIndicatorRight = adjacentTitle.getRight();
                }

                int nextSideMargin = 0;
                if (underlineWidth != 0) {
                    nextSideMargin = (adjacentTitle.getWidth() - titlePadding * 2 - underlineWidth) / 2;
                }

                int nextTitleLeft = adjacentTitle.getLeft() + nextSideMargin;
                int nextTitleRight = adjacentTitle.getRight() - nextSideMargin;

                if (adjacentIndex == specialIndex && drawableWidth != 0) {
                    int nextDrawablePadding = (adjacentTitle.getWidth() - titlePadding * 2 - drawableWidth - nextSideMargin
                            * 2) / 2;
                    nextTitleLeft += nextDrawablePadding;
                    nextTitleRight -= nextDrawablePadding;
                }

                final float invSelectionOffset = 1f - selectionOffset;
                // Linear blend: with a left of 0, a next left of 100 and an offset of 0.25, this
                // gives 25.
                indicatorLeft = (int) (invSelectionOffset * indicatorLeft + selectionOffset * nextTitleLeft);
                indicatorRight = (int) (invSelectionOffset * indicatorRight + selectionOffset * nextTitleRight);
            }

            int indicatorBottom = height - marginBottom;

            // titlePadding is still zero unless type is 1.
            RectF rect = new RectF(indicatorLeft + titlePadding, indicatorBottom - selectedUnderlineThickness, indicatorRight - titlePadding,
                    indicatorBottom);

            if (useGradient) {
                // A new shader is built on each draw so that the gradient follows the bar's
                // current bounds.
                selectedUnderlinePaint.setShader(new LinearGradient(indicatorLeft + titlePadding, indicatorBottom - selectedUnderlineThickness,
                        indicatorRight - titlePadding, indicatorBottom, startColor, endColor, Shader.TileMode.MIRROR));
            }

            canvas.drawRoundRect(rect, selectedUnderlineThickness / 2f, selectedUnderlineThickness / 2f, selectedUnderlinePaint);

            if (needScale) {
                // With a scale of 1.2 and an offset of 0.5, both titles come out at 1.1.
                selectedTitle.setScaleX(1f + (scale - 1f) * selectionOffset);
                selectedTitle.setScaleY(1f + (scale - 1f) * selectionOffset);
                if (adjacentTitle != null) {
                    adjacentTitle.setScaleX(scale + (1f - scale) * selectionOffset);
                    adjacentTitle.setScaleY(scale + (1f - scale) * selectionOffset);
                }
            }

            // Cover the underline under the special tab with the background colour.
            if (selectedPosition == specialIndex) {
                canvas.drawRect(selectedTitleLeft, indicatorBottom - selectedUnderlineThickness, selectedTitleRight, indicatorBottom, backgroundPaint);
            }

            // Uses the index stored by the last draw that had a non-zero offset.
            if (adjacentIndex == specialIndex) {
                canvas.drawRect(adjacentIndicatorLeft, indicatorBottom - selectedUnderlineThickness,
                        adjacentIndicatorRight, indicatorBottom, backgroundPaint);
            }
        }
    }

    private boolean isRtl() {
        return ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public void setSpecialIndex(int specialIndex) {
        this.specialIndex = specialIndex;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDrawableWidth(int width) {
        this.drawableWidth = width;
    }

    public void setNeedScale(boolean needScale) {
        this.needScale = needScale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setUnderlineWidth(int underlineWidth) {
        this.underlineWidth = underlineWidth;
    }

    /**
     * The colours are only used when useGradient is true. The shader is then set in onDraw in
     * place of the solid underline colour.
     */
    public void setUnderlineGradientColor(boolean useGradient, int startColor, int endColor) {
        this.useGradient = useGradient;
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
