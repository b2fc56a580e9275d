package com.galleza.lovepiggy;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;

/**
 * The receivers picked on the club room's multi-gift selector, kept while the gift wall is closed
 * and opened again: the seats picked one by one (by link key) and the select-all switch. Once a
 * pick has been saved the selector is in select mode and picks the same seats again when the seat
 * list comes anew.
 */
public class LinkSelectionManager {

    private static final LinkSelectionManager INSTANCE = new LinkSelectionManager();

    private final SparseArray<LiveLinkModel> selected = new SparseArray<>();
    private boolean selectAll;
    private boolean selectMode;

    private LinkSelectionManager() {
    }

    public static LinkSelectionManager getInstance() {
        return INSTANCE;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }

    /**
     * Whether a pick was saved since the last reset.
     */
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Keeps a copy of the picked seats; the map given stays the caller's.
     */
    public void saveSelected(SparseArray<LiveLinkModel> links) {
        selected.clear();
        if (links != null) {
            for (int i = 0, n = links.size(); i < n; i++) {
                selected.put(links.keyAt(i), links.valueAt(i));
            }
        }
        selectMode = true;
    }

    /**
     * True for a seat with a user that was among the saved picks.
     */
    public boolean isLinkSelectable(LiveLinkModel link) {
        return link != null && link.user != null && selected.indexOfKey(link.getKey()) >= 0;
    }

    /**
     * The select-all button: it turns select-all over, and the single picks give way to it.
     */
    public void clearSelection() {
        selectAll = !selectAll;
        selected.clear();
    }

    public void reset() {
        selected.clear();
        selectAll = false;
        selectMode = false;
    }
}
