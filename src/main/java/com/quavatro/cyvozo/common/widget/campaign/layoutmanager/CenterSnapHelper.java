/*
 * Handles flings and scrolls for a RecyclerView that uses a BannerLayoutManager. A fling becomes a
 * smooth scroll by a whole number of items, and after a scroll comes to rest the nearest item is
 * scrolled to the center. attachToRecyclerView installs both listeners, drops them from any
 * earlier RecyclerView, and snaps once right away. The dragged and snapping flags tell an idle
 * state that follows real movement apart from one that follows a snap.
 */
package com.quavatro.cyvozo.common.widget.campaign.layoutmanager;

import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class CenterSnapHelper extends RecyclerView.OnFlingListener {
    /**
     * Used only to work out how far a fling would travel; it is created in attachToRecyclerView.
     */
    Scroller scroller;
    RecyclerView recyclerView;
    private boolean snapping = false;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set by any nonzero scroll, so an idle state with no movement before it does not trigger
        // a snap.
        boolean dragged = false;

        @Override
        public void onScrollStateChanged( RecyclerView recyclerView, int newState ) {
            super.onScrollStateChanged(recyclerView, newState);
            BannerLayoutManager bannerLayoutManager = (BannerLayoutManager) recyclerView.getLayoutManager();
            BannerLayoutManager.OnPageChangeListener onPageChangeListener = bannerLayoutManager.listener;

            if ( onPageChangeListener != null ) {
                onPageChangeListener.onScrollStateChanged(newState);
            }

            if ( newState == RecyclerView.SCROLL_STATE_DRAGGING ) {
                snapping = false;
            }

            if ( newState == RecyclerView.SCROLL_STATE_IDLE && dragged ) {
                dragged = false;
                // Snaps at most once per idle state; the next idle after a snap only clears the
                // flag.
                if (!snapping) {
                    snapping = true;
                    snapToCenter(bannerLayoutManager, onPageChangeListener);
                } else {
                    snapping = false;
                }
            }
        }

        @Override
        public void onScrolled( RecyclerView recyclerView, int dx, int dy ) {
            if ( dx != 0 || dy != 0 ) {
                dragged = true;
            }
        }
    };

    @Override
    public boolean onFling( int velocityX, int velocityY ) {
        BannerLayoutManager manager = (BannerLayoutManager) this.recyclerView.getLayoutManager();
        if ( manager == null ) {
            return false;
        }
        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        if ( adapter == null ) {
            return false;
        } else {
            // When not looping and the offset equals getOffset() or getMaxOffset(), this returns
            // false so RecyclerView handles the fling itself.
            if ( !manager.isLoop() && (manager.offset == manager.getOffset() || manager.offset == manager.getMaxOffset()) ) {
                return false;
            } else {
                int minFlingVelocity = this.recyclerView.getMinFlingVelocity();
                if ( manager.orientation == RecyclerView.VERTICAL && Math.abs(velocityY) > minFlingVelocity ) {
                    int currentPosition = manager.getCurrentPosition();
                    // The fling starts from 0 with no real bounds, so getFinalY() is simply the
                    // distance this velocity would cover.
                    this.scroller.fling(0, 0, 0, velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    // The distance is divided by itemSpace and then by the item size, and the cast
                    // truncates toward zero; for example, 600 / 2 / 150 gives 2 items.
                    int position = (int) (this.scroller.getFinalY() / manager.itemSpace / manager.getItemSize());
                    // In a reverse layout, moving forward lowers the position, so the count is
                    // subtracted.
                    this.recyclerView.smoothScrollToPosition(manager.isReverseLayout() ? currentPosition - position : currentPosition + position);
                    return true;
                } else if ( manager.orientation == RecyclerView.HORIZONTAL && Math.abs(velocityX) > minFlingVelocity ) {
                    int currentPosition = manager.getCurrentPosition();
                    this.scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
                    int position = (int) (this.scroller.getFinalX() / manager.itemSpace / manager.getItemSize());
                    this.recyclerView.smoothScrollToPosition(manager.isReverseLayout() ? currentPosition - position : currentPosition + position);
                }
                return true;
            }
        }
    }

    public void attachToRecyclerView( @Nullable RecyclerView recyclerView )
            throws IllegalStateException {
        // Attaching the same RecyclerView again does nothing, so its listeners are never added
        // twice.
        if ( this.recyclerView == recyclerView ) {
            return;
        }
        if ( this.recyclerView != null ) {
            removeListeners();
        }
        this.recyclerView = recyclerView;
        if ( this.recyclerView != null ) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // With any other manager, no listeners are installed and no snap is made, although the
            // field still keeps the reference.
            if ( !(manager instanceof BannerLayoutManager) ) {
                return;
            }
            setupListeners();
            this.scroller = new Scroller(this.recyclerView.getContext(), new DecelerateInterpolator());
            BannerLayoutManager layoutManager = (BannerLayoutManager) manager;
            // Snaps once on attach so the list starts with an item centered.
            snapToCenter(layoutManager, layoutManager.listener);

        }
    }

    /**
     * The distance to the center comes from the layout manager and is scrolled along its
     * orientation; a distance of 0 means an item is already centered, so snapping is cleared. The
     * page listener gets the current position straight away, before any smooth scroll has
     * finished.
     */
    void snapToCenter( BannerLayoutManager layoutManager, BannerLayoutManager.OnPageChangeListener onPageChangeListener ) {
        int d = layoutManager.getDistanceToCenter();
        if ( d != 0 ) {
            if ( layoutManager.getOrientation() == RecyclerView.VERTICAL ) {
                this.recyclerView.smoothScrollBy(0, d);
            } else {
                this.recyclerView.smoothScrollBy(d, 0);
            }
        } else {
            this.snapping = false;
        }
        if ( onPageChangeListener != null ) {
            onPageChangeListener.onPageSelected(layoutManager.getCurrentPosition());
        }
    }

    /**
     * Throws if the RecyclerView already has a fling listener, because there can be only one and
     * this helper sets itself as it.
     */
    void setupListeners()
            throws IllegalStateException {
        if ( this.recyclerView.getOnFlingListener() != null ) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        } else {
            this.recyclerView.addOnScrollListener(this.scrollListener);
            this.recyclerView.setOnFlingListener(this);
        }
    }

    /**
     * Clears the fling listener outright, whichever listener is set.
     */
    void removeListeners() {
        this.recyclerView.removeOnScrollListener(this.scrollListener);
        this.recyclerView.setOnFlingListener(null);
    }
}
