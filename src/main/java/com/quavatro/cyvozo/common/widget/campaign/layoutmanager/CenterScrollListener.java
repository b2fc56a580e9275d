/*
 * A scroll listener for an OverFlyingLayoutManager. When scrolling stops, it forwards each scroll
 * state and either snaps the nearest item to the center or reports which item is selected. The
 * snapping flag marks that this listener has itself started a snap scroll.
 */
package com.quavatro.cyvozo.common.widget.campaign.layoutmanager;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {

    private boolean snapping = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        super.onScrollStateChanged(recyclerView, scrollState);
        // This assumes the RecyclerView uses an OverFlyingLayoutManager, because the cast fails
        // for any other manager.
        OverFlyingLayoutManager layoutManager = (OverFlyingLayoutManager) recyclerView.getLayoutManager();
        OverFlyingLayoutManager.OnItemSelectedListener listener = layoutManager.listener;
        if (listener != null) {
            listener.onScrollStateChanged(scrollState);
        }
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            // If snapping is still set when idle arrives, the current item is reported without
            // starting another snap.
            if (snapping) {
                if (listener != null) {
                    listener.onItemSelected(layoutManager.getCurrentPosition());
                }
                snapping = false;
            } else {
                // The offset comes from the layout manager and is scrolled along its orientation,
                // so in a horizontal list a value of 30 gives smoothScrollBy(30, 0).
                int dis = layoutManager.getScrollOffset();
                if (dis != 0) {
                    if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                        recyclerView.smoothScrollBy(0, dis);
                    } else {
                        recyclerView.smoothScrollBy(dis, 0);
                    }
                    snapping = true;
                } else {
                    if (listener != null) {
                        listener.onItemSelected(layoutManager.getCurrentPosition());
                    }
                    snapping = false;
                }
            }
        } else if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            snapping = false;
        }
    }

}
