/*
 * Parses a JSON string held in the inherited cancelAll field into a startActionModeForChild. Later
 * it passes that object to setTopTitle on the inherited holder, if a holder is set. cancel must
 * run before cancelAll; otherwise setTopTitle receives null.
 */
package com.galleza.lovepiggy;

public class OverflowTitleController extends setTransitioning {

    private startActionModeForChild target;

    public OverflowTitleController(String key, animateToVisibility view) {
        super(key, view);
    }

    @Override
    public void cancel() {
        target = ModelJson.fromJson(this.cancelAll, startActionModeForChild.class);
    }

    @Override
    public void cancelAll() {
        if (this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder != null) {
            this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.setTopTitle(target);
        }
    }
}
