/*
 * Turns pager scroll callbacks into per-page create, destroy, offset and transition events for a
 * Callback. While scrolling, onPageScrolled reports the outgoing page's offset and the incoming
 * page's transition, and pushes every other page fully off with offset 1. When idle, it creates
 * missing pages, parks them at offset 1, then fully transitions and destroys the current page.
 * pageOffsets and createdPages record what was last reported. setPageCount clears both records, so
 * it belongs before setCurrentItem and setScrollState.
 */
package com.galleza.lovepiggy;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class PageScrollHelper {
    private int scrollState;

    /**
     * Marks the pages for which onPageCreated has fired and onPageDestroyed has not fired since.
     */
    private SparseBooleanArray createdPages = new SparseBooleanArray();
    /**
     * Holds the last offset stored for each page. Missing entries read as 0, so a page counts as
     * parked only once 1 has been stored for it.
     */
    private SparseArray<Float> pageOffsets = new SparseArray<>();
    private float lastScrollPosition;
    private int currentPosition;
    private int previousPosition;
    private boolean looping;
    private int pageCount;
    private Callback callback;

    public PageScrollHelper() {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        float scrollPosition = position + positionOffset;
        // Direction comes from comparing the combined position with the previous call; for
        // example, 2.3 after 2.1 counts as forward.
        boolean forward = lastScrollPosition <= scrollPosition;
        // scroll state 0 means idle
        if (scrollState != 0) {
            if (scrollPosition == lastScrollPosition) {
                return;
            }
            boolean leftEdge;
            int nextPage = position + 1;
            // An offset of exactly 0 while moving forward means the pager has settled on position,
            // so the other page of the pair becomes the one before it; for example, position 3
            // gives nextPage 2.
            if (positionOffset == 0 && forward) {
                leftEdge = true;
                nextPage = position - 1;
            } else {
                leftEdge = false;
            }
            for (int page = 0; page < pageCount; page++) {
                if (page != position && page != nextPage) {
                    float pageOffset = pageOffsets.get(page, 0F);
                    if (pageOffset != 1) {
                        offsetPage(page, 1, forward, true);
                    }
                }
            }
            if (!leftEdge) {
                // When moving forward, the current page leaves and nextPage arrives with the raw
                // offset. For example, position 1 at 0.3 reports 0.3 for both, and transitionPage
                // stores 0.7 for page 2.
                if (forward) {
                    offsetPage(position, positionOffset, true, false);
                    transitionPage(nextPage, positionOffset, true, false);
                } else {
                    // When moving backward, nextPage leaves and position arrives, both with the
                    // complement; for example, an offset of 0.3 is reported as 0.7.
                    float oppositeOffset = 1 - positionOffset;
                    offsetPage(nextPage, oppositeOffset, false, false);
                    transitionPage(position, oppositeOffset, false, false);
                }
            } else {
                float oppositeOffset = 1 - positionOffset;
                offsetPage(nextPage, oppositeOffset, true, false);
                transitionPage(position, oppositeOffset, true, false);
            }
        } else {
            // When idle, each page other than the current one is created if needed and forced to
            // offset 1. The current page is then forced to a full transition, which stores 0 for
            // it.
            for (int page = 0; page < pageCount; page++) {
                if (page != currentPosition) {
                    if (!createdPages.get(page)) {
                        createPage(page);
                    }

                    float pageOffset = pageOffsets.get(page, 0F);
                    if (pageOffset != 1) {
                        offsetPage(page, 1, false, true);
                    }
                }
            }
            transitionPage(currentPosition, 1, false, true);
            destroyPage(currentPosition);
        }
        lastScrollPosition = scrollPosition;
    }

    private void transitionPage(int page, float offset, boolean forward, boolean force) {
        // scroll state 1 means dragging
        if (looping || page == currentPosition || scrollState == 1 || force) {
            if (callback != null) {
                callback.onPageTransition(page, pageCount, offset, forward);
            }
            pageOffsets.put(page, 1 - offset);
        }
    }

    private void offsetPage(int page, float offset, boolean forward, boolean force) {
        // scroll state 1 means dragging
        if (looping || page == previousPosition || scrollState == 1
                || ((page == currentPosition - 1 || page == currentPosition + 1) && pageOffsets.get(page, 0F) != 1)
                || force) {
            if (callback != null) {
                callback.onPageOffset(page, pageCount, offset, forward);
            }
            pageOffsets.put(page, offset);
        }
    }

    private void destroyPage(int page) {
        if (callback != null) {
            callback.onPageDestroyed(page, pageCount);
        }
        createdPages.put(page, false);
    }

    private void createPage(int page) {
        if (callback != null) {
            callback.onPageCreated(page, pageCount);
        }
        createdPages.put(page, true);
    }

    public void setCurrentItem(int currentPosition) {
        // The old position is kept so that offsetPage still reports that page after the current
        // item changes.
        previousPosition = this.currentPosition;
        this.currentPosition = currentPosition;
        // The new current page's entry is cleared first, then each other page not yet marked as
        // created is created, so a page is not created twice in a row.
        destroyPage(currentPosition);
        for (int page = 0; page < pageCount; page++) {
            if (page != this.currentPosition && !createdPages.get(page)) {
                createPage(page);
            }
        }
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    public void setNavigatorScrollListener(Callback callback) {
        this.callback = callback;
    }

    public void setPageCount(int pageCount) {
        // Clearing both records means every page is created again on the next idle scroll or
        // setCurrentItem call.
        this.pageCount = pageCount;
        this.createdPages.clear();
        this.pageOffsets.clear();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPosition;
    }

    public int getScrollState() {
        return scrollState;
    }

    public interface Callback {
        void onPageCreated(int index, int total);

        void onPageDestroyed(int index, int total);

        /**
         * The offsets passed here are the pager's positionOffset, its complement or the fixed
         * values 0 and 1, so they stay between 0 and 1.
         */
        void onPageTransition(int index, int total, float outOfBoundsOffset, boolean forward);

        void onPageOffset(int index, int total, float outOfBoundsOffset, boolean forward);

    }

}
