package com.galleza.lovepiggy;

/**
 * The current user's mic-link state in the audio room: whether the user is on a mic (cancel),
 * since when (cancelAll, in ms), whether going on the mic needs an application first
 * (GiftWishUploadImageAdapter), and the room's link mode.
 */
public final class onPostResume {

    private static final onPostResume INSTANCE = new onPostResume();

    /** When the user went on the mic, in ms; 0 while off the mic. */
    public long cancelAll;

    private boolean onMic;
    private boolean applyRequired;
    private int mode;

    private onPostResume() {
    }

    public static onPostResume cancelAll() {
        return INSTANCE;
    }

    public boolean cancel() {
        return onMic;
    }

    public boolean GiftWishUploadImageAdapter() {
        return applyRequired;
    }

    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int mode) {
        this.mode = mode;
    }

    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return mode;
    }
}
