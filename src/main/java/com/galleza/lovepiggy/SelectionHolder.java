package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the gallery's item list while the full-screen preview is open, so the list does not have
 * to travel through the Intent. The gallery puts it in before opening the preview and the preview
 * reads it back.
 */
public final class SelectionHolder {

    private static final SelectionHolder INSTANCE = new SelectionHolder();

    private final List<GalleryMediaItem> items = new ArrayList<>();

    private SelectionHolder() {
    }

    public static SelectionHolder getInstance() {
        return INSTANCE;
    }

    /** Replaces the held list with a copy of items (null clears it). */
    public synchronized void setItems(List<GalleryMediaItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    /**
     * The held list. With copy false this is the live list, so changes made to it are kept; with
     * copy true a new list with the same items is returned.
     */
    public synchronized List<GalleryMediaItem> getList(boolean copy) {
        return copy ? new ArrayList<>(items) : items;
    }

    public synchronized void clear() {
        items.clear();
    }
}
