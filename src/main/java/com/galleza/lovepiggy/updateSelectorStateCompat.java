package com.galleza.lovepiggy;

/**
 * Outcome of a share: done (with the SDK's answer), failed with a code, or cancelled.
 * {@link #cancel} is the listener for shares whose outcome nobody waits for.
 */
public interface updateSelectorStateCompat {

    updateSelectorStateCompat cancel = new updateSelectorStateCompat() {
        @Override
        public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object result) {
        }

        @Override
        public void cancel(int code) {
        }

        @Override
        public void cancelAll() {
        }
    };

    void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object result);

    void cancel(int code);

    void cancelAll();
}
