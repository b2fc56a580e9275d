package com.galleza.lovepiggy;

public class ClosePageAction extends setTransitioning {

    public ClosePageAction(String callbackName, animateToVisibility handler) {
        super(callbackName, handler);
    }

    @Override
    public void cancel() {
        // do nothing
    }

    /**
     * Closes the page through the inherited handler; when the handler is null, nothing happens.
     */
    @Override
    public void cancelAll() {
        animateToVisibility handler = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
        if (handler != null) {
            handler.jsClosePage();
        }
    }
}
