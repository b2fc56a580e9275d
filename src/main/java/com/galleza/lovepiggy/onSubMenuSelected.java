package com.galleza.lovepiggy;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded background of the recording time text: the normal color, or the cancel color while the
 * finger is in the cancel zone or the time limit is near.
 */
public class onSubMenuSelected extends GradientDrawable {

    private final int normalColor;
    private final int cancelColor;

    public onSubMenuSelected(int normalColor, int cancelColor) {
        this.normalColor = normalColor;
        this.cancelColor = cancelColor;
        setShape(RECTANGLE);
        setCornerRadius(12 * Resources.getSystem().getDisplayMetrics().density);
        setColor(normalColor);
    }

    /** Back to the normal color. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        setColor(normalColor);
    }

    /** The finger entered (true) or left (false) the cancel zone. */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(boolean canceling) {
        setColor(canceling ? cancelColor : normalColor);
    }

    /** The time limit is near (true). */
    public void GiftWishUploadImageAdapter(boolean limitReached) {
        setColor(limitReached ? cancelColor : normalColor);
    }
}
