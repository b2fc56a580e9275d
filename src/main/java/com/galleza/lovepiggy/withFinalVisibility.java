/*
 * setTransitioning subclass whose cancelAll tells the inherited holder, if one is set, to follow
 * its anchor, while cancel does nothing.
 */
package com.galleza.lovepiggy;

public class withFinalVisibility extends setTransitioning {


    public withFinalVisibility(String transitionName, animateToVisibility pagerAdapter) {
        super(transitionName, pagerAdapter);
    }

    @Override
    public void cancelAll() {
        if (GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != null) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.followAnchor();
        }
    }

    @Override
    public void cancel() {
    }

}
