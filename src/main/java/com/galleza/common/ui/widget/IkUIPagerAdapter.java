/*
 * Caches one item per position in a SparseArray. instantiateItem creates an item through
 * createItem only the first time a position is requested, then binds it on every call. destroyItem
 * passes control to removeItem without evicting the cache, so a later request for that position
 * reuses and rebinds the same object.
 */
package com.galleza.common.ui.widget;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class IkUIPagerAdapter extends PagerAdapter {

    private SparseArray<Object> items = new SparseArray<>();

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = items.get(position);
        if (item == null) {
            item = createItem(container, position);
            items.put(position, item);
        }
        bindItem(container, item, position);
        return item;
    }

    protected abstract void bindItem(@NonNull ViewGroup container, @NonNull Object item, int position);

    protected abstract Object createItem(@NonNull ViewGroup container, int position);

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        removeItem(container, position, object);
    }

    protected abstract void removeItem(@NonNull ViewGroup container, int position, @NonNull Object object);
}
