/*
 * Plays a gift effect from an SVGA file on disk, filling two image slots with the sender's and
 * receiver's bitmaps before the animation starts. playGift opens the file and hands the stream to
 * an SVGAParser; on success loadSvga tells the listener that play started, combines the two
 * bitmaps into a drawable and applies it after switching to the main-thread scheduler. An empty
 * path, a missing file, a parse failure, an error while building the drawable, the callback that
 * logs onFinished and stopGift all end in resetState. resetState clears the playing flag, calls
 * the listener's onPlayEnd and posts a GiftEffectEndEvent on the event bus.
 */
package com.cyvozo.gift.spine.svga;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.MainThreadScheduler;
import com.galleza.lovepiggy.TextNullChecks;
import com.galleza.lovepiggy.constrainChildRect;
import com.galleza.lovepiggy.createSession;
import com.galleza.lovepiggy.getAnimation;
import rx.functions.Func1;
import com.galleza.lovepiggy.SvgaDynamicImages;
import com.galleza.lovepiggy.SvgaDynamicDrawable;
import rx.functions.Action1;
import com.galleza.lovepiggy.GiftEffectPlayListener;
import com.galleza.lovepiggy.GiftEffectEndEvent;
import com.galleza.lovepiggy.GiftLogSteps;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.CallObservable;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 使用SVGA播放礼物特效
 */
public class SVGAGiftView extends SVGAImageView {
    /**
     * Optional; every use checks for null, and it is cleared on detach.
     */
    private GiftEffectPlayListener listener;
    /**
     * Public and written without synchronization: it is set true on entry to playGift, and only
     * resetState sets it back to false.
     */
    public boolean playing = false;
    private int roomKind = 0;

    public SVGAGiftView(Context context) {
        super(context);
        initCallback();
    }

    public SVGAGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCallback();
    }

    public SVGAGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCallback();
    }

    public void setListener(GiftEffectPlayListener listener) {
        this.listener = listener;
    }

    private void initCallback() {

        // A single loop means the finish callback fires once per gift, and that callback ends the
        // play.
        setLoops(1);
        setCallback(new getAnimation() {
            @Override
            public void cancel(int frameIndex, double percentage) {

            }

            @Override
            public void cancel() {
                IKLog.d("--->onPause:");
            }

            @Override
            public void cancelAll() {
                IKLog.d("--->onFinished:");
                // This is the normal end of a successful play.
                resetState();
            }

            @Override
            public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
                IKLog.d("--->onRepeat:");
            }
        });

    }

    public void playGift(GiftModels.ScoreWallSizeInfo.SpineGiftEvent command) {
        // The flag is set before any check, so a call that fails at once still flips it to true
        // and back through resetState.
        playing = true;

        IKLog.d(GiftLogSteps.svgaStep(0));
        // With no path the play ends at once, but the listener and the event bus still receive
        // their end signals.
        if (TextNullChecks.isEmpty(command.filePath)) {
            IKLog.d(GiftLogSteps.svgaStep(1));
            resetState();
            return;
        }
        InputStream inputStream = null;
        try {
            inputStream = openInputStream(command.filePath);
        } catch (FileNotFoundException e) {
            IKLog.d(GiftLogSteps.svgaStep(2));
            resetState();
            e.printStackTrace();
            return;
        }
        // A new parser is made for every gift.
        SVGAParser sVGAParser = new SVGAParser(getContext());
        try {
            // The first callback method receives the decoded entity and the second is called on
            // failure, and each of them leads to an end or a start.
            sVGAParser.cancelAll(inputStream, command.filePath, new SVGAParser.cancel() {

                @Override
                public void GiftWishUploadImageAdapter(SVGAVideoEntity videoItem) {
                    // The start is logged only after loadSvga has subscribed to the bitmap chain.
                    loadSvga(command, videoItem);
                    IKLog.d(GiftLogSteps.svgaStep(3));
                }

                @Override
                public void INotificationSideChannel() {
                    IKLog.d(GiftLogSteps.svgaStep(4));
                    resetState();
                }

            }, true);
        } catch (Exception e) {
            // Exceptions thrown by the parser call itself end the play in the same way as a
            // failure callback.
            resetState();
        }


    }

    private void loadSvga(GiftModels.ScoreWallSizeInfo.SpineGiftEvent command, SVGAVideoEntity configuration) {
        if (listener != null) {
            IKLog.d(GiftLogSteps.svgaStep(5));
            // onPlayStart is sent only after a successful decode, while onPlayEnd can come without
            // any start when the play fails early.
            listener.onPlayStart();
        }
        // The drawable is built only after both the sender bitmap and the receiver bitmap have
        // been emitted.
        CallObservable
                .zipOf(createSession.INotificationSideChannel(command.senderUrl), createSession.INotificationSideChannel(command.receiverUrl),
                        (constrainChildRect<Bitmap, Bitmap, SvgaDynamicDrawable>) (bitmap, bitmap2) -> {
                            IKLog.d(GiftLogSteps.svgaStep(6));
                            return createDrawable(bitmap, bitmap2, configuration);
                        })
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .peekEach(new Action1<SvgaDynamicDrawable>() {

                    @Override
                    public void call(SvgaDynamicDrawable drawable) {

                        setImageDrawable(drawable);
                        asInterface();

                        IKLog.d(GiftLogSteps.svgaStep(7));
                    }
                }).recoverWith(new Func1<Throwable, SvgaDynamicDrawable>() {
            @Override
            public SvgaDynamicDrawable call(Throwable throwable) {
                // Any error in the chain, whether loading a bitmap, building the drawable or
                // applying it, ends the play.
                IKLog.d(GiftLogSteps.svgaStep(8));
                resetState();
                return null;
            }
        }).subscribeWith(new DefaultSubscriber("playSVGAStart svga"));
    }


    /**
     * Nothing guards against repeat calls: each call notifies the listener again and posts another
     * end event.
     */
    private void resetState() {
        if (listener != null) {
            listener.onPlayEnd();
        }
        playing = false;
        IKLog.d(GiftLogSteps.svgaStep(9));
        EventBusWrapper.getDefault().post(
                new GiftEffectEndEvent());
    }

    /**
     * A bitmap that fails the createSession check leaves its slot unset, so the SVGA keeps its own
     * image under that key.
     */
    private SvgaDynamicDrawable createDrawable(Bitmap pbit, Bitmap abit, SVGAVideoEntity videoItem) {
        SvgaDynamicImages dynamicItem = new SvgaDynamicImages();
        if (createSession.GiftWishUploadImageAdapter(pbit)) {
            dynamicItem.setImage(pbit, "sender_head");
        }

        if (createSession.GiftWishUploadImageAdapter(abit)) {
            dynamicItem.setImage(abit, "anchor_head");
        }
        return new SvgaDynamicDrawable(videoItem, dynamicItem);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach, resetState still clears the flag and posts the event but no longer calls
        // back.
        this.listener = null;
    }

    /**
     * A missing or unreadable path throws FileNotFoundException, which playGift turns into
     * resetState.
     */
    public InputStream openInputStream(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        return new BufferedInputStream(new FileInputStream(filePath));
    }

    public void setRoomKind(int roomKind) {
        this.roomKind = roomKind;
    }

    /**
     * resetState runs even when nothing is playing, so every call posts an end event.
     */
    public void stopGift() {
        asBinder();
        resetState();
    }
}
