package com.galleza.lovepiggy;

import android.view.View;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.common.widget.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse.
 */
public class WheelItemRecycler {

    // Cached items
    private List<View> activeViews;
    /**
     * Both lists are created on first add; null means empty.
     */
    private List<View> scrapViews;

    // The wheel whose items are cached
    private WheelView wheelView;

    /**
     * Constructor
     */
    public WheelItemRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Recycles items from specified layout.
     * There are saved only items not included to specified range.
     * All the cached items are removed from original layout.
     *
     * @param layout      the layout containing items to be cached
     * @param firstItem   the number of first item in layout
     * @param pageRange   the range of items to keep in the layout
     * @return the number of first item
     */
    public int removeNonVisible(LinearLayout layout, int firstItem, ActionBarContextView$1 pageRange) {
        // index is the item number of child i.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!pageRange.GiftWishUploadImageAdapter(index)) {
                addView(layout.getChildAt(i), index);
                // Removing at i shifts the next child into i, so i stays put while index still
                // advances.
                layout.removeViewAt(i);
                // Only removals from the front move firstItem. Example: firstItem 5, items 5 and 6
                // out of range, 7 in range: returns 7.
                if (i == 0) { // first item
                    firstItem++;
                }
            }
            else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets the next item from cache.
     *
     * @return the cached item or <code>null</code> if items cache is empty
     */
    public View getActiveView() {
        // Returns the oldest cached view first; null when empty.
        return pollFirst(activeViews);
    }
    /**
     * Same order and null rule as getActiveView.
     */
    public View getScrapView() {
        return pollFirst(scrapViews);
    }

    /**
     * Clears all views
     */
    public void clear() {
        // Empties the lists but keeps them allocated.
        if (activeViews != null) {
            activeViews.clear();
        }
        if (scrapViews != null) {
            scrapViews.clear();
        }
    }

    /**
     * Adds item to cache.
     *
     * @param view the item to be cached
     * @param cachedViews cached views list
     * @return cached views list with added item
     */
    private List<View> addToList(View view, List<View> cachedViews) {
        if (cachedViews == null) {
            cachedViews = new LinkedList<View>();
        }
        cachedViews.add(view);
        return cachedViews;
    }

    /**
     * Adds item to appropriate cache.
     *
     * @param view   the item to be cached
     * @param index  added view index
     */
    private void addView(View view, int index) {
        final int itemsCount = wheelView.getViewAdapter().getItemsCount();
        // Out-of-range items on a non-cyclic wheel go to scrap; everything else goes to active.
        if ((index < 0 || index >= itemsCount) && !wheelView.isCyclic()) {
            scrapViews = addToList(view, scrapViews);
        }
        else {
            while (index < 0) {
                index = itemsCount + index;
            }
            activeViews = addToList(view, activeViews);
        }
    }

    /**
     * Gets the view from specified list of cache.
     *
     * @param  cache the list of cache
     * @return first item from specified list or <code>null</code> if there is no items
     */
    private View pollFirst(List<View> cache) {
        // Removing the head of a LinkedList takes constant time.
        if (cache != null && cache.size() > 0) {
            View firstObject = cache.get(0);
            cache.remove(0);
            return firstObject;
        }
        return null;
    }
}
