/*
 * Extends ListView with a pinned section header, a view passed to setTitle that is not a child of
 * the list but is measured, laid out and drawn by hand over the rows. onMeasure sizes it, and
 * onLayout places it at the top and calls updateHeader. updateHeader asks the adapter for a header
 * state and then hides the header, pins it at the top or slides it up as the next section arrives.
 * dispatchDraw draws it after the rows, so it covers them.
 */
package com.quavatro.cyvozo.common.widget.alphabetlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galleza.lovepiggy.PinnedSectionAdapter;

public class AlphabetListView extends ListView {

    private View headerView;
    private PinnedSectionAdapter<Object> pinnedAdapter;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;

    public AlphabetListView(Context context) {
        super(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // headerVisible is set only by updateHeader, so the header stays hidden until a layout
        // pass has run it.
        if (headerVisible && headerView != null)
            drawChild(canvas, headerView, getDrawingTime());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updateHeader(getFirstVisiblePosition());
        }
    }

    /**
     * Positions and configures the pinned header for the given first visible position.
     */
    public void updateHeader(int firstVisibleItem) {
        if (headerView == null) {
            return;
        }
        if (pinnedAdapter !=null && pinnedAdapter instanceof PinnedSectionAdapter) {
            int state = pinnedAdapter.getPinnedHeaderState(firstVisibleItem);
            // States outside 0 to 2 leave headerVisible and the header position as they were.
            switch (state) {
                case 0: // header gone
                    headerVisible = false;
                    break;

                case 1: // header visible
                    // Moves the header back to the top after state 2 shifted it.
                    if (headerView.getTop() != 0) {
                        headerView.layout(0, 0, headerWidth, headerHeight);
                    }
                    pinnedAdapter.configurePinnedHeader(headerView, firstVisibleItem);
                    headerVisible = true;
                    break;

                case 2: // header pushed up
                    View firstView = getChildAt(0);
                    // With no child rows nothing changes, and headerVisible keeps its last value.
                    if (firstView != null) {
                        int bottom = firstView.getBottom();
                        // This local shadows the field: the shift uses the header's laid-out
                        // height, while the layout below uses the measured height in
                        // this.headerHeight. With a height of 40 and a first row ending at 25, y
                        // is -15 and the header spans -15 to 25, so the next section pushes it up.
                        int headerHeight = headerView.getHeight();
                        int y;
                        if (bottom < headerHeight) {
                            y = bottom - headerHeight;
                        } else {
                            y = 0;
                        }
                        pinnedAdapter.configurePinnedHeader(headerView, firstVisibleItem);
                        if (headerView.getTop() != y) {
                            headerView.layout(0, y, headerWidth, y + this.headerHeight);
                        }
                        headerVisible = true;
                    }
                    break;
            }
        }
    }

    public void setTitle(View view) {
        headerView = view;
        if (headerView != null) {
            // Turns off the list's edge fade while a header is set. requestLayout makes the next
            // pass measure and place the new view. Passing null stops the header from being drawn.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only adapters implementing PinnedSectionAdapter are accepted; any other adapter, and
        // null, is ignored and the current one stays.
        if ( adapter instanceof PinnedSectionAdapter) {
            pinnedAdapter = ((PinnedSectionAdapter) adapter);
            super.setAdapter(adapter);
        }
    }
}
