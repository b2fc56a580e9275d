package com.galleza.lovepiggy;

/**
 * Share data a page published for its page host; isShowNow() asks to open the share panel now.
 */
public class WebShareEvent {
    private final ShareEntity entity;
    private final boolean showNow;

    public WebShareEvent(ShareEntity entity, boolean showNow) {
        this.entity = entity;
        this.showNow = showNow;
    }

    public ShareEntity getShareEntity() {
        return entity;
    }

    public boolean isShowNow() {
        return showNow;
    }

    /**
     * Told the result of one search-page request (with a field the request may use, such as the
     * number of rows found), or that it was given up.
     */
    public interface SearchRequestCallback<T> {

        void onResult(T result, int field);

        void onCancel();
    }
}
