/*
 * Sizes and paints the gaps of a grid RecyclerView so that columns get equal spacing and, with
 * applyPadding, equal outer edges. getItemOffsets stores the span count in the shared spanCount
 * field. getAvailableWidth then measures how much of the screen's narrower side the items leave,
 * forcing items to a default square when their size is unusable. That leftover is split into left
 * and right offsets for each column, and the top and bottom offsets follow the first-row and
 * last-row checks. onDraw fills the decoration areas around each visible child with the divider
 * color.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Row checks only act for GridLayoutManager, so a staggered grid never gets the top margin and
 * always keeps its bottom spacing.
 */
public class HomeHeadRecommendViewDecoration extends RecyclerView.ItemDecoration {

    /**
     * Serves as the outer edge offset when applyPadding is set, as the bottom offset under rows,
     * and as the height of the bar painted below each item.
     */
    private int spacing;
    private Paint dividerPaint;
    private Context context;
    private int topMargin = 0;
    private boolean applyPadding = false;
    private boolean showBottomSpacing = false;

    /**
     * Rewritten on every getItemOffsets call and read by getAvailableWidth and
     * getDefaultItemWidth, which take no span argument, so it must be set before either of them
     * runs.
     */
    int spanCount = 0;

    public HomeHeadRecommendViewDecoration(Context context, int dividerSize, int topMargin,
                                           boolean applyPadding, boolean showLastRowSpacing, @ColorInt int dividerColor) {
        this.spacing = dividerSize;
        this.applyPadding = applyPadding;
        this.context = context;
        this.showBottomSpacing = showLastRowSpacing;
        this.topMargin = topMargin;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();

        int horizontalLeft = 0;

        // This call can overwrite the view's layout width and height; see getAvailableWidth.
        int availableWidth = getAvailableWidth(view);

        if (applyPadding) {
            horizontalLeft = horizontalLeft + spacing;
        }
        //leftover width per item
        int mItemSize = availableWidth / spanCount;
        int gridSpaceSize = spanCount > 1 ? (availableWidth - horizontalLeft * 2) / (spanCount - 1) : 0;
        // An item's left and right offsets always sum to mItemSize, and the left offset grows by
        // gridSpaceSize - mItemSize per column. Example: leftover 300, 3 spans, spacing 30 with
        // padding gives mItemSize 100 and gridSpaceSize (300 - 60) / 2 = 120. The columns then get
        // 30/70, 50/50 and 70/30, which gives gaps of 70 + 50 = 120 and 50 + 70 = 120 and edges of
        // 30.
        horizontalLeft = horizontalLeft + (position % spanCount) * (gridSpaceSize - mItemSize);
        // The top margin applies only to the first row and only when it is positive; the last row
        // loses its bottom spacing unless showBottomSpacing is set.
        outRect.set(horizontalLeft,
                topMargin > 0 && isFirstRow(parent, position, spanCount, itemCount) ? topMargin : 0,
                mItemSize - horizontalLeft,
                showBottomSpacing || !isLastRow(parent, position, spanCount, itemCount) ? spacing : 0);
    }

    /**
     * 依据处理后view的大小 计算可用宽度
     */
    private int getAvailableWidth(View view) {
        int availableWidth;
        int layoutWidth = view.getLayoutParams().width;
        int layoutHeight = view.getLayoutParams().height;
        int width;
        if (context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels) {
            width = context.getResources().getDisplayMetrics().heightPixels;
        } else {
            width = context.getResources().getDisplayMetrics().widthPixels;
        }
        availableWidth = width - layoutWidth * spanCount;
        // Negative sizes are MATCH_PARENT or WRAP_CONTENT, which carry no pixel width, so the view
        // is forced to a square of the default size and the leftover is recomputed.
        if (layoutHeight < 0 || layoutWidth < 0) {
            view.getLayoutParams().width = getDefaultItemWidth();
            view.getLayoutParams().height = getDefaultItemWidth();
            availableWidth = width - view.getLayoutParams().width * spanCount;
        } else {
            if (applyPadding) {
                int allSpacingSize = spacing * (spanCount - 1);
                // With padding, a leftover no larger than spanCount - 1 spacings also forces the
                // default size.
                if (availableWidth <= allSpacingSize) {
                    view.getLayoutParams().width = getDefaultItemWidth();
                    view.getLayoutParams().height = getDefaultItemWidth();
                    availableWidth = width - view.getLayoutParams().width * spanCount;
                }
            }

        }
        return availableWidth;
    }

    /**
     * 获取默认item的宽高
     */
    private int getDefaultItemWidth() {
        int width = 0;
        try {
            int screenWidth;
            if (context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels) {
                screenWidth = context.getResources().getDisplayMetrics().heightPixels;
            } else {
                screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            }
            if (applyPadding) {
                screenWidth = screenWidth - spacing * 2;
            }
            // Example: narrower side 1080, spacing 30 with padding, 3 spans gives 1020 / 3 - 40 =
            // 300, which leaves getAvailableWidth 1080 - 900 = 180. A zero span count throws here,
            // and the catch returns 0.
            width = (screenWidth / spanCount) - 40;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // ItemDecoration.onDraw runs before the item views draw, so the items paint over any bar
        // they overlap.
        drawDividers(c, parent);
    }


    /**
     * 画垂直水平间隔线
     */
    private void drawDividers(Canvas c, RecyclerView parent) {
        //遍历每个Item，分别获取它们的位置信息，然后再绘制相应的分隔线
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            //获取分割线尺寸
            int left = child.getLeft();
            int right = child.getRight();
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + spacing;

            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }

            top = child.getTop();
            bottom = child.getBottom();
            right = child.getRight() + params.rightMargin;
            // Here right is the inner edge just past the right margin, and left is the outer edge
            // after the right decoration width. The two rectangles below fill the right and left
            // decoration areas, each reaching spacing below the child to meet the bottom bar.
            left = right + parent.getLayoutManager().getRightDecorationWidth(child);

            if (dividerPaint != null) {
                c.drawRect(right, top, left, bottom + spacing, dividerPaint);
                c.drawRect(child.getLeft() - params.leftMargin - parent.getLayoutManager().getLeftDecorationWidth(child), top, child.getLeft() - params.leftMargin, bottom + spacing, dividerPaint);
            }

        }
    }

    private boolean isLastRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            // Rows are counted as item count / spanCount rounded up, taking one span per item.
            // Example: 7 items in 3 spans give 3 rows, and position 6 gives 6 / 3 + 1 = 3, the
            // last row.
            int lines = childCount / spanCount;
            if (childCount % spanCount != 0) lines++;
            if (lines == (pos / spanCount + 1)) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            //由于不知道瀑布流的布局情况，这里先不进行相同操作
        }
        return false;
    }

    private boolean isFirstRow(RecyclerView parent, int pos, int spanCount, int childCount) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            if ((pos / spanCount + 1) == 1) {
                return true;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            //由于不知道瀑布流的布局情况，这里先不进行相同操作
        }
        return false;
    }

    private int getSpanCount(RecyclerView parent) {
        // 列数
        int spanCount = -1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();

        if (layoutManager instanceof GridLayoutManager) {

            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager)
                    .getSpanCount();
        }
        return spanCount;
    }

}
