/*
 * Snaps a carousel so the nearest item is centered after each scroll. The idle flag records that a
 * drag or fling happened, and the next idle state scrolls by the layout manager's offset to the
 * center along its orientation.
 */
package com.quavatro.cyvozo.business.main.home.ui.view.carousel;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    private boolean idle = true;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Other layout managers are ignored, and the flag is reset.
        if (!(manager instanceof CarouselLayoutManager)) {
            idle = true;
            return;
        }

        CarouselLayoutManager carouselLayoutManager = (CarouselLayoutManager) manager;

        //当 scrollState是静止时, 把最近的条目滚动到中间
        if(!idle && newState == RecyclerView.SCROLL_STATE_IDLE) {
            int target = carouselLayoutManager.getOffsetToCenter();
            if (carouselLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                recyclerView.smoothScrollBy(target, 0);
            } else {
                recyclerView.smoothScrollBy(0, target);
            }
            idle = true;
        }

        // Any scroll clears the flag, including the centering scroll itself when the offset is
        // nonzero, so the idle state that follows checks again.
        if(RecyclerView.SCROLL_STATE_DRAGGING == newState || RecyclerView.SCROLL_STATE_SETTLING == newState) {

            idle = false;

        }
    }
}
