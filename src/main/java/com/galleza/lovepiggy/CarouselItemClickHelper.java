/*
 * Routes taps on a RecyclerView's items to one of two abstract handlers. The constructor registers
 * a child attach listener that puts one shared click listener on each child view as it attaches.
 * On a tap, the view holder's adapter position is compared with
 * layoutManager.INotificationSideChannel(). A match goes to onCenterItemClick and anything else
 * goes to onNonCenterItemClick. attach builds a subclass that forwards matching taps to an
 * OnItemClickListener and smooth-scrolls to any other tapped item.
 */
package com.galleza.lovepiggy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager;

public abstract class CarouselItemClickHelper {

    @NonNull
    private final RecyclerView recyclerView;
    @NonNull
    private final CarouselLayoutManager layoutManager;
    /**
     * One listener instance serves every child, so it finds the position from the clicked view
     * rather than holding per-item state.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int adapterPosition = getRecyclerView(CarouselItemClickHelper.this).getChildViewHolder(v).getAdapterPosition();
            if (adapterPosition == layoutManager.INotificationSideChannel()) {
                onCenterItemClick(getRecyclerView(CarouselItemClickHelper.this), layoutManager, v);
            } else {
                onNonCenterItemClick(getRecyclerView(CarouselItemClickHelper.this), layoutManager, v);
            }
        }
    };

    /**
     * Static accessor so the anonymous listener can read the final recyclerView field through the
     * helper instance.
     */
    static RecyclerView getRecyclerView(CarouselItemClickHelper helper) {
        return helper.recyclerView;
    }

    protected CarouselItemClickHelper(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        // Setting the listener on attach also covers recycled views that come back. Clearing it on
        // detach stops views outside the list from delivering taps.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
    }

    protected abstract void onCenterItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View v);

    protected abstract void onNonCenterItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View v);

    /**
     * Told when an item of a carousel is tapped while it stands in the center.
     */
    public interface OnItemClickListener {
        void onItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View v);
    }

    /**
     * Hands taps on the center item to listener; a tap on any other item scrolls that item to the
     * center.
     */
    public static CarouselItemClickHelper attach(@NonNull final OnItemClickListener listener, @NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager) {
        return new CarouselItemClickHelper(recyclerView, layoutManager) {
            @Override
            protected void onCenterItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View v) {
                listener.onItemClick(recyclerView, layoutManager, v);
            }

            @Override
            protected void onNonCenterItemClick(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View v) {
                // Uses layout position, which is NO_POSITION for a view that is being removed; in
                // that case no scroll is started.
                int position = recyclerView.getChildLayoutPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        };
    }
}
