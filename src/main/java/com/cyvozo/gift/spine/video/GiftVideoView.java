package com.cyvozo.gift.spine.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.VideoGiftCompletionListener;
import com.galleza.lovepiggy.VideoGiftErrorListener;

/**
 * Plays a video gift file. Stands in for the GL player that blends the gift's alpha channel over
 * the room: this one plays the file as a plain video. When playback ends the view clears itself.
 */
public class GiftVideoView extends VideoView {

    public GiftVideoView(Context context) {
        super(context);
        init();
    }

    public GiftVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private VideoGiftCompletionListener completionListener;
    private VideoGiftErrorListener errorListener;

    private void init() {
        setOnCompletionListener(mp -> {
            cancel();
            if (completionListener != null) {
                completionListener.onVideoComplete();
            }
        });
        setOnErrorListener((mp, what, extra) -> {
            cancel();
            if (errorListener != null) {
                errorListener.onPlayError(what, extra);
            }
            return true;
        });
    }

    /** Told when a video has played to its end. */
    public void setCompletionListener(VideoGiftCompletionListener listener) {
        this.completionListener = listener;
    }

    /** Told when a video fails to play. */
    public void setErrorListener(VideoGiftErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * Whether a video gift is playing now.
     */
    public boolean INotificationSideChannel() {
        return isPlaying();
    }

    /**
     * Starts the video set with setVideoPath.
     */
    public void cancelAll() {
        start();
    }

    /**
     * Stops playback and releases the player.
     */
    public void cancel() {
        stopPlayback();
    }
}
