/*
 * Fans each callback out to a group of listeners: every override walks the stored array in order
 * and forwards the same arguments to each non-null element. A null array or null elements are
 * skipped, so a group can be built empty.
 */
package com.galleza.lovepiggy;

/**
 * 监听器组：在需要同时触发一组监听器时使用
 */
public class createDrawableFor extends createBorderlessButtonColorStateList {

    private createBorderlessButtonColorStateList[] listeners;

    public createDrawableFor(createBorderlessButtonColorStateList... listeners) {
        // Keeps the caller's varargs array itself, so later changes to an array passed in directly
        // show up here.
        this.listeners = listeners;
    }

    @Override
    public void cancel(getTintListForDrawableRes task) {
        // Reads the field once into a local so the loop uses one array reference throughout.
        createBorderlessButtonColorStateList[] listeners = this.listeners;
        if (listeners != null) {
            for (createBorderlessButtonColorStateList listener : listeners) {
                if (listener != null) {
                    listener.cancel(task);
                }
            }
        }
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(getTintListForDrawableRes task) {
        createBorderlessButtonColorStateList[] listeners = this.listeners;
        if (listeners != null) {
            for (createBorderlessButtonColorStateList listener : listeners) {
                if (listener != null) {
                    listener.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(task);
                }
            }
        }
    }

    @Override
    public void cancel(getTintListForDrawableRes task, String type, Exception e) {
        createBorderlessButtonColorStateList[] listeners = this.listeners;
        if (listeners != null) {
            for (createBorderlessButtonColorStateList listener : listeners) {
                if (listener != null) {
                    listener.cancel(task, type, e);
                }
            }
        }
    }
}
