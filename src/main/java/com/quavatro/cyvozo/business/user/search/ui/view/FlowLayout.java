/*
 * A ViewGroup that places visible children left to right and starts a new line when the next child
 * would cross the right padding. onMeasure measures each child and adds up line heights, vertical
 * spacing and padding to get the height. When maxLine is positive and a child would open a line
 * beyond it, onMeasure reports that child's index to the overflow listener and removes that child
 * and every later one. onLayout repeats the same wrapping walk over the measured sizes to place
 * the children. When maxLine is 1 and centering is on, it shifts the single line right by half the
 * free width. Spacing starts at 0 and changes only through its setters; maxLine and centering come
 * from styleable attributes or from setMaxLine and setChildViewCenter.
 */
package com.quavatro.cyvozo.business.user.search.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.R;

/**
 * Flow 布局(一行显示不全显示到下一行)ViewGroup
 */

public class FlowLayout extends ViewGroup {

    private String TAG = "FlowLayout";
    /**
     * Kept only while maxLine is positive; setMaxLine sets it to null when lines are unlimited.
     */
    private OnOverflowListener overflowListener;
    /**
     * Read from attribute index 0. It has an effect only in onLayout, and only when maxLine is 1.
     */
    private boolean centerChildren = false;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray attrsArray = getResources().obtainAttributes(attrs, R.styleable.FlowLayout);
        try {
            // Attributes are read by position in R.styleable.FlowLayout, so indices 0 and 3 must
            // match that styleable's declaration order.
            centerChildren = attrsArray.getBoolean(0, false);
            maxLine = attrsArray.getInteger(3, 0);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            attrsArray.recycle();
        }
    }

    /**
     * 水平间距
     */
    private float horizontalSpacing;
    /**
     * 垂直间距
     */
    private float verticalSpacing;
    /**
     * 最大行数，0表示不限制
     */
    private int maxLine;

    /**
     * 子View居中时，可见子View的总宽度
     */
    private int totalWidth;
    /**
     * 子View居中时(maxLine==1)，左侧的偏移量
     */
    private int startOffset;

    /**
     * Neither spacing setter requests a layout; the new value takes effect on the next measure and
     * layout pass.
     */
    public void setHorizontalSpacing(final float horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(final float verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    /**
     * The width comes from resolveSize(0, spec): the spec size under EXACTLY or AT_MOST, but 0
     * under UNSPECIFIED, in which case every child counts as crossing the edge.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The max value of the ViewGroup length and height.
        final int sizeWidth = resolveSize(0, widthMeasureSpec);

        // Padding.
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();
        int currentLine = getChildCount() == 0 ? 0 : 1;

        // Running top edge of the current line, starting just below the top padding.
        int temptHeight = paddingTop;
        int lineHeight = 0, lineWidth = paddingLeft;

        final int childCount = getChildCount();
        // perform measuring for every ViewGroup.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final ViewGroup.LayoutParams lp = child.getLayoutParams();

            // 返回给定尺寸和 padding 的子 View 的 MeasureSpec 值.
            final int widthSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec,
                    paddingLeft + paddingRight, lp.width);
            final int heightSpec = ViewGroup.getChildMeasureSpec(heightMeasureSpec,
                    paddingTop + paddingBottom, lp.height);

            // Calculate the value of stopping for this child.
            child.measure(widthSpec, heightSpec);
            final int childWidth = child.getMeasuredWidth();
            final int childHeight = child.getMeasuredHeight();
            // The right edge the line would reach if this child were added, right padding
            // included. Example: width 300, padding 10 each side, lineWidth 210, child 90 wide
            // gives 210+90+10=310, which is more than 300, so the child wraps.
            final int lineRight = lineWidth + childWidth + paddingRight;
            if (lineRight > sizeWidth) {
                // 超出最大行数时通知并移除剩余的子View
                if (maxLine != 0 && ++currentLine > maxLine) {
                    if (overflowListener != null) {
                        overflowListener.onOverflow(i);
                    }
                    // Removes everything from index i to the end, including GONE children, because
                    // the count is based on the full child count.
                    removeViews(i, childCount - i);
                    break;
                }
            }
            lineHeight = Math.max(childHeight, lineHeight);
            if (lineRight > sizeWidth) {
                // Construct the new line.
                temptHeight += lineHeight + verticalSpacing;
                // The new line starts at the left padding, and its height so far is this child's
                // height.
                lineWidth = paddingLeft;
                lineHeight = childHeight;
            }

            // set the child view'x and y.
            //子view.left 和子view.top
            lineWidth += childWidth + horizontalSpacing;
        }
        // Adds the last line's height and the bottom padding. Example: two 40px lines, spacing 8,
        // padding 10 top and bottom: 10, then +40+8 at the wrap, then +40+10, which gives 108.
        temptHeight = temptHeight + lineHeight + paddingBottom;

        setMeasuredDimension(sizeWidth, resolveSize(temptHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        // child view to start layout the left and top edge.
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        // the value of the right padding.
        final int paddingRight = getPaddingRight();

        // Centering applies only to single-line mode with the flag on. In every other case the
        // children start at the left padding.
        if (maxLine == 1 && centerChildren) {
            totalWidth = 0;
            startOffset = 0;
            for (int j = 0; j < getChildCount(); j++) {
                if (getChildAt(j).getVisibility() != GONE) {
                    totalWidth += getChildAt(j).getMeasuredWidth();
                    Log.d(TAG, "child," + j + "个width:" + totalWidth);
                }
            }
            // 剩余宽度的一半作为左侧偏移
            int offset = getMeasuredWidth() - totalWidth - (int) horizontalSpacing * (getChildCount() - 1) >> 1;
            startOffset = offset;
            // A negative offset means the children are wider than the view. It is clamped to 0,
            // which starts the line at x=0 rather than at the left padding.
            if (offset <= 0) {
                offset = 0;
            }
            startOffset = offset;
            childLeft = offset;
            Log.d(TAG, "childLeft:" + childLeft);
        }

        int currentChildHeight = 0;

        int childCount = getChildCount();

        View childView;
        for (int i = 0; i < childCount; i++) {
            childView = getChildAt(i);

            if (childView.getVisibility() != GONE) {
                final int childWidth = childView.getMeasuredWidth();
                final int childHeight = childView.getMeasuredHeight();

                currentChildHeight = Math.max(childHeight, currentChildHeight);

                // Uses the same wrap rule as onMeasure, against the laid-out width r-l, so
                // children land on the lines that were measured.
                if (childLeft + childWidth + paddingRight > (r - l)) {
                    childLeft = getPaddingLeft();
                    // The compound assignment truncates the float sum to an int.
                    childTop += currentChildHeight + verticalSpacing;
                    currentChildHeight = childHeight;
                }

                childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                // add the value of the childLeft to horizontalSpacing.
                childLeft += childWidth + horizontalSpacing;
            }
        }
    }

    /**
     * Set the max row.
     */
    public void setMaxLine(final int allows, final OnOverflowListener l) {
        // Zero or a negative value means no line limit and drops any listener.
        if (allows <= 0) {
            maxLine = 0;
            overflowListener = null;
        } else {
            maxLine = allows;
            overflowListener = l;
        }

        // A new layout is requested only if none is already pending.
        if (!isLayoutRequested()) {
            requestLayout();
        }
    }

    public void setChildViewCenter(boolean centerChildren) {
        // Ignored unless maxLine is already 1, so setMaxLine(1, ...) has to be called first for
        // centering to take hold.
        if (maxLine != 1)
            return;
        this.centerChildren = centerChildren;
        requestLayout();
    }

    /**
     * 越界监听
     */
    public interface OnOverflowListener {

        /**
         * The event when an view to place overflow ViewGroup.
         *
         * @param i the index of current view.
         */
        void onOverflow(int i);
    }
}
