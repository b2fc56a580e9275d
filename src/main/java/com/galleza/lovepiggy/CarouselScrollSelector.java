/*
 * Turns carousel item clicks into smooth scrolls toward the clicked item, and passes selection
 * events to a Listener supplied by the caller. It overrides the onItemSelected and onItemClicked
 * hooks of CarouselItemSelector, which receives the same RecyclerView and layout manager.
 * Instances come from create or from the protected constructor.
 */
package com.galleza.lovepiggy;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.main.home.ui.view.carousel.CarouselLayoutManager;

public class CarouselScrollSelector extends CarouselItemSelector {

    public interface Listener {
        void onItemSelected(@NonNull RecyclerView recyclerView,
                            @NonNull CarouselLayoutManager layoutManager,
                            @NonNull View itemView);
    }

    @NonNull
    private final Listener listener;

    protected CarouselScrollSelector(@NonNull Listener listener, @NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager) {
        super(recyclerView, layoutManager);
        this.listener = listener;
    }

    @Override
    protected void onItemSelected(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View itemView) {
        // The selection is passed on unchanged to the listener fixed at construction.
        listener.onItemSelected(recyclerView, layoutManager, itemView);
    }

    @Override
    protected void onItemClicked(@NonNull RecyclerView recyclerView, @NonNull CarouselLayoutManager layoutManager, @NonNull View itemView) {
        // A click does not report a selection itself. It only starts a smooth scroll to the item's
        // adapter position, which the layout manager reports.
        recyclerView.smoothScrollToPosition(layoutManager.getPosition(itemView));
    }

    public static CarouselScrollSelector create(@NonNull Listener listener,
                                                @NonNull RecyclerView recyclerView,
                                                @NonNull CarouselLayoutManager layoutManager) {
        return new CarouselScrollSelector(listener, recyclerView, layoutManager);
    }
}
