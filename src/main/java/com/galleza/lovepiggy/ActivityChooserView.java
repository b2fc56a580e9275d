package com.galleza.lovepiggy;

/**
 * Share data a page published for its page host; cancelAll() asks to open the share panel now.
 */
public class ActivityChooserView {
    private final ShareEntity entity;
    private final boolean showNow;

    public ActivityChooserView(ShareEntity entity, boolean showNow) {
        this.entity = entity;
        this.showNow = showNow;
    }

    public ShareEntity GiftWishUploadImageAdapter() {
        return entity;
    }

    public boolean cancelAll() {
        return showNow;
    }

    /**
     * Told the result of one search-page request (with a field the request may use, such as the
     * number of rows found), or that it was given up.
     */
    public interface SearchRequestCallback<T> {

        void cancel(T result, int field);

        void cancel();
    }
}
