package com.quavatro.cyvozo.mechanism.chatter;

import android.graphics.Bitmap;

/**
 * An image in a chat line: isPre places it before the sender's name (badges, level), otherwise it
 * follows the text (gift, emoji). The bitmap may be null for a slot not loaded yet.
 */
public class ChatterBitmapModel {
    public final boolean isPre;
    public Bitmap bitmap;

    public ChatterBitmapModel(boolean isPre, Bitmap bitmap) {
        this.isPre = isPre;
        this.bitmap = bitmap;
    }
}
