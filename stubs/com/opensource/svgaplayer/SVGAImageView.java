// Stand-in for the SVGA player's image view (the SVGA player is not served by any registry). The
// player is a renderer and is not rebuilt here: the view shows whatever drawable it is given,
// starting and stopping it when it is Animatable, and keeps the loop count and video item it is
// handed. Names such as asInterface() are this code base's renamed members.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galleza.lovepiggy.SVGACallback;

public class SVGAImageView extends ImageView {
    private int loops;
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getLoops() {
        return loops;
    }

    /** Number of plays; 0 or less repeats until stopped. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public SVGAVideoEntity getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public SVGACallback getCallback() {
        return callback;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /**
     * Starts an Animatable drawable. Nothing else can be drawn here, so a play of a fixed number of
     * loops without one ends at once and reports onFinished.
     */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        } else if (loops > 0 && callback != null) {
            callback.onFinished();
        }
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public boolean isAnimating() {
        Drawable drawable = getDrawable();
        return drawable instanceof Animatable && ((Animatable) drawable).isRunning();
    }

    /** Drops the shown drawable and the video item. */
    public void clear() {
        videoItem = null;
        setImageDrawable(null);
    }

    /** Stops the animation and lets go of everything the view holds, callback included. */
    public void release() {
        stopAnimation();
        clear();
        callback = null;
    }

    /** Moves to a point of the animation (0..1); with nothing decoded there is no frame to show. */
    public void GiftWishUploadImageAdapter(double percentage, boolean andPlay) {
        if (andPlay) {
            startAnimation();
        }
    }

    /** Renamed startAnimation(). */
    public void asInterface() {
        startAnimation();
    }

    /** Renamed stopAnimation(). */
    public void asBinder() {
        stopAnimation();
    }

    /** Stops, and with clear also drops what the view shows. */
    public void cancel(boolean clear) {
        stopAnimation();
        if (clear) {
            clear();
        }
    }

    /** Renamed isAnimating(). */
    public boolean cancelAll() {
        return isAnimating();
    }

    /** Renamed clear(). */
    public void INotificationSideChannel() {
        clear();
    }
}
