package com.galleza.lovepiggy;

import android.graphics.drawable.GradientDrawable;

/**
 * Round background of the voice wave while recording: the normal color, or the cancel color
 * while the finger is in the cancel zone or the time limit is near.
 */
public class setTitleOptionalHint extends GradientDrawable {

    private final int normalColor;
    private final int cancelColor;

    public setTitleOptionalHint(int normalColor, int cancelColor) {
        this.normalColor = normalColor;
        this.cancelColor = cancelColor;
        setShape(OVAL);
        setColor(normalColor);
    }

    /** Back to the normal color. */
    public void cancel() {
        setColor(normalColor);
    }

    /** The finger entered (true) or left (false) the cancel zone. */
    public void GiftWishUploadImageAdapter(boolean canceling) {
        setColor(canceling ? cancelColor : normalColor);
    }

    /** The time limit is near (true). */
    public void cancel(boolean limitReached) {
        setColor(limitReached ? cancelColor : normalColor);
    }
}
