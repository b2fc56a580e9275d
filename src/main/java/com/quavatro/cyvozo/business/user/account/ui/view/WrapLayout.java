/*
 * Arranges children left to right and starts a new row when the next child would not fit in the
 * width left after padding. onMeasure measures every non-GONE child and splits the children into
 * rows. It stores the row count, each row's child count and each row's tallest height in fields.
 * onLayout walks those same lists, so it relies on a measure pass having run first with the same
 * children. A child's own LayoutParams gravity, when set, overrides the layout's gravity for where
 * the child sits vertically within its row.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galleza.lovepiggy.ViewPaddingUtil;
import com.quavatro.cyvozo.R;

import java.util.ArrayList;

public class WrapLayout extends ViewGroup {

    private int verticalSpacing = 0;
    private int horizontalSpacing = 0;
    /**
     * Row data written by onMeasure and read by onLayout; the two lists hold one entry per row, in
     * row order, and their sizes equal rowCount (all zero when every child is GONE).
     */
    private int rowCount = 0;
    private ArrayList<Integer> rowChildCounts = new ArrayList<>();
    private ArrayList<Integer> rowHeights = new ArrayList<>();
    /**
     * Layout-wide vertical placement within a row: 0 puts children at the row top, 1 centres them,
     * 2 aligns them to the row bottom, and onLayout treats any other value like 0.
     */
    private int gravity = 0;
    private static final int[] ATTRS = new int[]{
            android.R.attr.horizontalSpacing,
            android.R.attr.verticalSpacing,
    };

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet pAttrs) {
        return createLayoutParams(pAttrs);
    }

    public WrapLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public WrapLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
        int n = a.getIndexCount();

        int horizontalSpacing = 0;
        int verticalSpacing = 0;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);

            // getIndex returns positions in ATTRS, so case 0 is the platform horizontalSpacing and
            // case 1 is the platform verticalSpacing.
            switch (attr) {
                case 0:
                    horizontalSpacing = a.getDimensionPixelSize(attr, horizontalSpacing);
                    break;
                case 1:
                    verticalSpacing = a.getDimensionPixelSize(attr, verticalSpacing);
                    break;
            }
        }

        a.recycle();

        // 自定义属性优先，系统属性的值作为默认值
        a = context.obtainStyledAttributes(attrs, R.styleable.WrapLayout);

        // A missing custom attribute keeps the value from the platform pass; for gravity it keeps
        // the current field, which is still 0 during construction.
        int horizontalSpacing2 = a.getDimensionPixelSize(1, horizontalSpacing);
        int verticalSpacing2 = a.getDimensionPixelSize(2, verticalSpacing);
        int gravity = a.getInt(0, this.gravity);
        a.recycle();

        this.horizontalSpacing = horizontalSpacing2;
        this.verticalSpacing = verticalSpacing2;
        this.gravity = gravity;
    }

    public WrapLayout.LayoutParams createLayoutParams(AttributeSet attr) {
        final WrapLayout.LayoutParams layoutParams = new WrapLayout.LayoutParams(getContext(), attr);
        return layoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new WrapLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returning false for any other type makes the framework convert a child's params through
     * generateLayoutParams when it is added, so the LayoutParams cast in onLayout holds.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof WrapLayout.LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof WrapLayout.LayoutParams) {
            return new WrapLayout.LayoutParams((WrapLayout.LayoutParams) p);
        } else {
            // Params of another type keep only width and height; gravity stays -1, so the child
            // follows the layout's gravity.
            return new WrapLayout.LayoutParams(p);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int paddingStart = ViewPaddingUtil.getLeftPadding(this);
        int paddingEnd = ViewPaddingUtil.getRightPadding(this);
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int minWidth = getSuggestedMinimumWidth();
        int minHeight = getSuggestedMinimumHeight();

        int neededWidth = 0;
        int neededHeight = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Under UNSPECIFIED the size can be 0, so this value is only used by the wrapping branch.
        int availableWidth = widthSize - paddingStart - paddingEnd;

        // Reset on every pass so rows from an earlier measure never mix with this one.
        rowCount = 0;
        rowChildCounts.clear();
        rowHeights.clear();


        if (getChildCount() > 0) {
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                // 宽度不受限时所有子View排成一行
                int childVerticalSpace = 0;

                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (child.getVisibility() == View.GONE)
                        continue;

                    if(rowCount == 0) {
                        rowCount++;
                    }

                    measureChild(child, widthMeasureSpec, heightMeasureSpec);


                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    // Starting at minus the spacing means n children add n-1 gaps: widths 40 and
                    // 30 with spacing 10 give -10 + 50 + 40 = 80.
                    if(childVerticalSpace == 0) {
                        neededWidth = -horizontalSpacing;
                    }

                    neededWidth += childWidth + horizontalSpacing;
                    neededHeight = Math.max(childHeight, neededHeight);

                    ++childVerticalSpace;
                }

                // A row is recorded only if at least one child was visible.
                if(childVerticalSpace != 0) {
                    rowChildCounts.add(childVerticalSpace);
                    rowHeights.add(neededHeight);
                }

            } else {
                int rowHeight = 0;
                int rowWidth = 0;
                int childVerticalSpace = 0;

                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);

                    if (child.getVisibility() == View.GONE) {
                        continue;
                    }

                    if (rowCount == 0) {
                        rowCount++;
                    }

                    measureChild(child, widthMeasureSpec, heightMeasureSpec);

                    final int childWidth = child.getMeasuredWidth();
                    final int childHeight = child.getMeasuredHeight();

                    if (childVerticalSpace == 0) {
                        rowWidth = -horizontalSpacing;
                    }

                    // The first child is always accepted, even when wider than availableWidth.
                    // With availableWidth 100, spacing 10 and widths 40, 40, 40, the row width
                    // goes 40, then 90. The third would make 140, so the row closes with 2
                    // children and the third starts a new row at 40.
                    if (childVerticalSpace == 0 || rowWidth + childWidth + horizontalSpacing <= availableWidth) {
                        rowWidth += childWidth + horizontalSpacing;
                        rowHeight = Math.max(childHeight, rowHeight);
                        ++childVerticalSpace;
                    } else {
                        neededWidth = Math.max(rowWidth, neededWidth);
                        // rowCount is still the number of the row being closed, so only the first
                        // row is added without verticalSpacing: rows 20 and 30 tall with spacing
                        // 10 give 20 + 10 + 30 = 60.
                        neededHeight += (rowCount == 1 ? rowHeight : verticalSpacing + rowHeight);

                        rowChildCounts.add(childVerticalSpace);
                        rowHeights.add(rowHeight);

                        // The new row holds only this child, so no spacing is subtracted here.
                        rowWidth = childWidth + 0;
                        rowHeight = Math.max(childHeight, 0);
                        childVerticalSpace = 1;
                        ++rowCount;
                    }
                }

                // The last row is never closed inside the loop, so it is recorded here.
                if (childVerticalSpace != 0) {
                    neededWidth = Math.max(rowWidth, neededWidth);
                    neededHeight += (rowCount == 1 ? rowHeight : verticalSpacing + rowHeight);

                    rowChildCounts.add(childVerticalSpace);
                    rowHeights.add(rowHeight);
                }
            }
        }

        neededWidth = Math.max(paddingStart + neededWidth + paddingEnd, minWidth);

        neededHeight = Math.max(paddingTop + neededHeight + paddingBottom, minHeight);

        // resolveSize keeps the needed size when the spec allows it, caps it under AT_MOST and
        // uses the spec's size under EXACTLY.
        setMeasuredDimension(resolveSize(neededWidth, widthMeasureSpec),
                resolveSize(neededHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = ViewPaddingUtil.getLeftPadding(this);
        int paddingTop = getPaddingTop();
        final int gravity = this.gravity;

        int index = 0;
        // Starting one gap above and to the left of the padding lets every child add spacing
        // before itself, so the first row and first column sit exactly at the padding.
        int top = paddingTop - verticalSpacing;
        for (int i = 0; i < rowCount; i++) {


            int count = rowChildCounts.get(i);

            int rowHeight = rowHeights.get(i);
            int left = paddingLeft - horizontalSpacing;

            // 只有可见的子View计入本行数量
            for (int j = 0; j < count; ) {
                // index runs over all children while j counts only placed ones, so GONE children
                // are skipped here just as onMeasure skipped them, keeping positions in step with
                // rowChildCounts.
                View child = getChildAt(index++);
                if (child == null)
                    continue;

                if (child.getVisibility() == View.GONE) {
                    continue;
                }

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int innerGravity = ((LayoutParams) child.getLayoutParams()).getGravity();

                left += horizontalSpacing;
                final int right = left + width;

                int offsetY;
                // Centring rounds half up: a row 30 tall and a child 15 tall give round(7.5) = 8.
                switch (innerGravity) {
                    case 0:
                        offsetY = 0;
                        break;
                    case 1:
                        offsetY = Math.round((rowHeight - height) * 0.5f);
                        break;
                    case 2:
                        offsetY = rowHeight - height;
                        break;
                    default:
                        // 子View未指定时使用布局的gravity
                        switch (gravity) {
                            case 1:
                                offsetY = Math.round((rowHeight - height) * 0.5f);
                                break;
                            case 2:
                                offsetY = rowHeight - height;
                                break;
                            default:
                                offsetY = 0;
                                break;
                        }
                        break;
                }

                final int currentTop = top + verticalSpacing + offsetY;

                child.layout(left, currentTop, right, currentTop + height);

                left = right;
                j++;
            }

            // Each row advances by its own recorded height, not by the tallest child overall.
            top += verticalSpacing + rowHeight;
        }
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setGravity(int gravity) {
        // Values other than 0, 1 and 2 are ignored and trigger no relayout.
        switch (gravity) {
            case 0:
            case 1:
            case 2:
                this.gravity = gravity;
                requestLayout();
        }
    }


    public static class LayoutParams extends ViewGroup.LayoutParams {

        /**
         * -1 means unset; onLayout then falls back to the layout's gravity.
         */
        private int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context
                    .obtainStyledAttributes(attrs, R.styleable.WrapLayout_Layout);

            // MATCH_PARENT is -1, the same unset value as the field default.
            final int gravity = a.getInt(0,
                    LayoutParams.MATCH_PARENT);
            a.recycle();

            this.gravity = gravity;
        }

        public LayoutParams(ViewGroup.LayoutParams p) {
            super(p);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            // Copying gravity keeps a child's own alignment when its params are regenerated from
            // another WrapLayout.LayoutParams.
            this.gravity = source.gravity;
        }

        public int getGravity() {
            return gravity;
        }
    }
}
