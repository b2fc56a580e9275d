/*
 * A vertical list of broadcast bulletins that can scroll itself in small steps. `init`, called by
 * every constructor, installs its own layout manager and an adapter over an initially empty item
 * list. Auto-scrolling is driven by `AutoScrollRunnable`: each run smooth-scrolls 38dp down and
 * reposts itself after 2080 ms, but only while the view still holds a runnable in
 * `scrollRunnable`. `stopAutoScroll`, also run on detach, removes pending posts and clears that
 * field, which ends the loop. Scrolling to a position goes through `AutoScrollSmoothScroller` with
 * its fixed timing.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Auto scrolling recycler view
 */
public class AutoScrollRecyclerView extends RecyclerView {

    /**
     * Taken from the system display metrics rather than a view's context, so the static helper
     * dpToPx can convert without an instance.
     */
    private static final float density = Resources.getSystem().getDisplayMetrics().density;

    public static class AutoScrollAdapter extends RecyclerView.Adapter {

        /**
         * Starts empty, so getItemCount is 0 and nothing is bound until items are added to this
         * list.
         */
        private List<HomeBroadcastContentModel.HomeBroadcastItemData> items = new ArrayList<>();

        static class ItemHolder extends RecyclerView.ViewHolder {

            BulletinItemView bulletinView;


            static ItemHolder create(ViewGroup parent) {
                BulletinItemView itemView = new BulletinItemView(parent.getContext());
                return new ItemHolder(itemView);

            }

            public ItemHolder(View itemView) {
                super(itemView);
                bulletinView = (BulletinItemView) itemView;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        public void bindItem(@NonNull ItemHolder holder, int position) {
            // An index outside the list throws IndexOutOfBoundsException, so the list must not
            // shrink without notifying the adapter.
            HomeBroadcastContentModel.HomeBroadcastItemData data = items.get(position);
            Log.e("", "bindView position : " + position + ", data = " + data.toString());
            holder.bulletinView.bind(data);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @NonNull
        public ItemHolder createItemHolder(@NonNull ViewGroup parent, int viewType) {
            return ItemHolder.create(parent);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Default LinearLayoutManager orientation is vertical; only smoothScrollToPosition is changed,
     * to use the fixed-duration scroller.
     */
    final static class AutoScrollLayoutManager extends LinearLayoutManager {

        AutoScrollLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            AutoScrollSmoothScroller scroller = new AutoScrollSmoothScroller(this, recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    final static class AutoScrollRunnable implements Runnable {

        /**
         * A weak reference so a pending post does not keep a discarded view alive; once it is
         * collected, run does nothing and stops reposting.
         */
        private WeakReference<AutoScrollRecyclerView> viewRef;

        AutoScrollRunnable(AutoScrollRecyclerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            Log.w("AutoScrollView", "----------- 3 startAutoScroll -------------");
            if (viewRef.get() != null) {
                AutoScrollRecyclerView view = viewRef.get();
                Log.w("AutoScrollView", "----------- 4 startAutoScroll -------------");
                // Scrolls vertically by the step in pixels, e.g. 38dp becomes 114px at density 3.
                view.smoothScrollBy(0, dpToPx(scrollStepDp));
                // Reposting depends on the view's current field, not on this object, so
                // stopAutoScroll clearing the field ends the cycle even if a run is already
                // executing.
                if (view.getScrollRunnable() != null) {
                    view.postDelayed(view.getScrollRunnable(), 2080L);
                }
            }
        }
    }

    private AutoScrollRunnable scrollRunnable = null;

    private AutoScrollAdapter adapter;

    /**
     * Static, so every instance steps by the same distance.
     */
    private static float scrollStepDp = 38.0F;

    private int scrollStep = 1;

    public AutoScrollRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    private void init(Context context) {
        setLayoutManager(new AutoScrollLayoutManager(context));
        adapter = new AutoScrollAdapter();
        setAdapter(adapter);
        OnScrollListener listener = new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.e("AutoScrollView", "----- new state = " + newState + " ------");
            }
        };
        this.addOnScrollListener(listener);

    }

    public AutoScrollRunnable getScrollRunnable() {
        return scrollRunnable;
    }

    public void stopAutoScroll() {
        // removeCallbacks drops a queued run; nulling the field also stops a run already in
        // progress from posting again.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
            scrollRunnable = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stopped before the superclass detach so no delayed run remains queued for a view that
        // has left the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 38dp at density 2.625 is
     * 99.75 + 0.5 = 100.25, giving 100px.
     */
    private static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

}
