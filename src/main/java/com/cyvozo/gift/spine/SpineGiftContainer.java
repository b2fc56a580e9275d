/*
 * Hosts a room's gift effects in one FrameLayout: a Spine view driven by a fromQueueItem
 * controller, an SVGA view and a video view, with a sender banner and a combo hint drawn above
 * them. buildPlayers creates these children for a room kind, and startListening registers on
 * EventBusWrapper so the onEventMainThread handlers can route each gift to one player and show or
 * hide the overlays. When an effect ends, weakly held listeners call updateSenderVisibility.
 * releasePlayers undoes the registration and removes the children, so the next buildPlayers
 * rebuilds them.
 */
package com.cyvozo.gift.spine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.VideoGiftCompletionListener;
import com.galleza.lovepiggy.VideoGiftErrorListener;
import com.galleza.lovepiggy.TextNullChecks;
import com.galleza.lovepiggy.fromQueueItem;
import com.galleza.lovepiggy.GiftEffectPlayListener;
import com.galleza.lovepiggy.GiftEffectEndEvent;
import com.galleza.lovepiggy.BigGiftSenderNameEvent;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.CharSequenceChecks;
import com.galleza.lovepiggy.onCustomAction;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.RoomGiftPlayer;
import com.cyvozo.gift.fullscreen.view.SpineGiftHintView;
import com.cyvozo.gift.fullscreen.view.SpineGiftSenderView;
import com.cyvozo.gift.spine.spine.SpineContainerView;
import com.cyvozo.gift.spine.svga.SVGAGiftView;
import com.cyvozo.gift.spine.video.VideoGiftView;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;

public class SpineGiftContainer extends FrameLayout implements com.galleza.lovepiggy.SpineGiftController {

    /**
     * Main-looper handler; releasePlayers clears everything pending on it.
     */
    private Handler handler;
    /**
     * Null until the first buildPlayers, hence the null checks in most methods; replaced on every
     * rebuild.
     */
    private fromQueueItem spineController;
    private SpineGiftSenderView senderView;
    private SpineGiftHintView hintView;
    private SVGAGiftView svgaGiftView;
    private VideoGiftView videoGiftView;
    /**
     * Set by stopPlaying and cleared by resumePlaying; while true only BigGiftSenderNameEvent is
     * ignored, and gifts still play.
     */
    private boolean isStopped = false;
    /**
     * -1 means no layout has been built yet, so the first buildPlayers(roomKind) always builds one.
     */
    private int kind = -1;

    public SpineGiftContainer(Context context) {
        super(context);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public SpineGiftContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.handler = new Handler(Looper.getMainLooper());
    }

    public SpineGiftContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public RoomGiftPlayer buildPlayers(int roomKind) {

        // Rebuild only when the room kind changes or the children were removed, for example by
        // releasePlayers(); otherwise keep the current views.
        if (this.kind == roomKind && getChildCount() != 0) {
            return this;
        }

        this.kind = roomKind;
        // Old children go first so that no player of the previous kind stays.
        removeAllViews();

        // Players are added before the banner and hint, and FrameLayout draws later children on
        // top, so both overlays sit above any effect.
        initChildViews(roomKind);

        // 礼物跑道礼物赠送者提示栏 View
        senderView = new SpineGiftSenderView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the 118dp top margin is converted to pixels
        // here, and setSpineSenderViewPosition can later replace it.
        LayoutParams giftSenderLp = new LayoutParams(-1, -2);
        giftSenderLp.setMargins(0, DisplayUnits.dpToPx(getContext(), 118f), 0, 0);
        addView(senderView, giftSenderLp);

        // 连击提示 View
        hintView = new SpineGiftHintView(getContext());
        // 58dp from the top puts the hint above the banner at 118dp.
        LayoutParams giftHintLp = new LayoutParams(-2, -2);
        giftHintLp.setMargins(0, DisplayUnits.dpToPx(getContext(), 58f), 0, 0);
        giftHintLp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(hintView, giftHintLp);
        return this;
    }

    /**
     * Adds the players in drawing order: the full-size Spine view, a 150dp-tall centered SVGA
     * strip, then the full-size video view over both, each with a listener back to this container.
     */
    private void initChildViews(int roomKind) {
        //spine
        SpineContainerView spineView = new SpineContainerView(getContext());
        IKLog.i("spine开关--on--%s", "使用spine-cocos2dx");
        addView(spineView, new LayoutParams(-1, -1));

        spineController = new fromQueueItem(spineView);
        // Here the room kind goes to Spine through this call and to SVGA through setRoomKind; the
        // video view is not given it.
        spineController.cancelAll(roomKind);
        spineView.setCallback(new SpineCallback(this));

        //svga礼物
        svgaGiftView = new SVGAGiftView(getContext());
        svgaGiftView.setRoomKind(roomKind);
        svgaGiftView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams svgaGiftLp = new LayoutParams(-1, DisplayUnits
                .dpToPx(getContext(), 150f));
        svgaGiftLp.gravity = Gravity.CENTER;
        addView(svgaGiftView, svgaGiftLp);

        svgaGiftView.setListener(new SvgaListener(this));

        //视频礼物
        videoGiftView = new VideoGiftView(getContext());
        LayoutParams videoGiftLp = new LayoutParams(-1, -1);
        addView(videoGiftView, videoGiftLp);

        // One object is both the completion and the error listener, so a failed video ends the
        // same way as a finished one.
        VideoListener videoListener = new VideoListener(this);
        videoGiftView.setCompletionListener(videoListener);
        videoGiftView.setErrorListener(videoListener);
    }

    /**
     * Holds the container only weakly; if it is gone the banner refresh is skipped, but
     * GiftEffectEndEvent is still posted, which the other two listeners never do.
     */
    public static class VideoListener
            implements GiftEffectPlayListener, VideoGiftCompletionListener,
            VideoGiftErrorListener {

        private final WeakReference<SpineGiftContainer> containerRef;

        VideoListener(SpineGiftContainer container) {
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void onPlayEnd() {
            if (containerRef.get() != null) {
                refreshSenderView(containerRef.get());
            }

            EventBusWrapper.getDefault().post(new GiftEffectEndEvent());
        }

        @Override
        public void onPlayStart() {

        }


        @Override
        public void onVideoComplete() {
            onPlayEnd();
        }

        @Override
        public void onPlayError(int what, int extra) {
            IKLog.e("SpineGiftContainer, play video err: (" + what + ", " + extra + ")");
            onPlayEnd();
        }
    }

    /**
     * Refreshes the banner when an SVGA effect ends; SpineCallback does the same for Spine.
     */
    public class SvgaListener
            implements GiftEffectPlayListener {

        private WeakReference<SpineGiftContainer> containerRef;

        public SvgaListener(SpineGiftContainer container) {
            this.containerRef = new WeakReference<>(container);
        }

        @Override
        public void onPlayEnd() {
            SpineGiftContainer container = containerRef.get();
            if (container != null) {
                refreshSenderView(container);
            }
        }

        @Override
        public void onPlayStart() {

        }
    }

    public class SpineCallback
            implements GiftEffectPlayListener {
        private WeakReference<SpineGiftContainer> containerRef;

        public SpineCallback(SpineGiftContainer container) {
            this.containerRef = new WeakReference<>(container);
        }

        @Override
        public void onPlayEnd() {
            SpineGiftContainer container = containerRef.get();
            if (container != null) {
                refreshSenderView(container);
            }
        }

        @Override
        public void onPlayStart() {

        }
    }

    /**
     * With reset true, the Spine controller is reset with the same call clearGifts uses and the
     * container turns INVISIBLE, keeping its layout space; false only turns it VISIBLE. SVGA and
     * video are left alone.
     */
    @Override
    public RoomGiftPlayer setPlayerHidden(boolean reset) {
        if (reset) {
            if (spineController != null) {
                spineController.INotificationSideChannel$Stub();
            }
            setContainerVisibility(View.INVISIBLE);
        } else {
            setContainerVisibility(View.VISIBLE);
        }
        return this;
    }

    public RoomGiftPlayer setContainerVisibility(int visible) {
        setVisibility(visible);
        return this;
    }

    /**
     * Stops Spine and video and marks the container stopped; the SVGA view keeps playing and no
     * child is removed.
     */
    @Override
    public void stopPlaying() {
        if (spineController != null) {
            spineController.asInterface();
        }

        if (videoGiftView != null) {
            videoGiftView.stopVideo();
        }

        isStopped = true;
    }

    /**
     * Ends what every part is showing but leaves isStopped, visibility and the event bus
     * registration as they are, so later gifts still play.
     */
    @Override
    public void clearGifts() {
        if (spineController != null) {
            spineController.INotificationSideChannel$Stub();
        }

        if (senderView != null) {
            senderView.hideGift();
        }

        if (svgaGiftView != null) {
            svgaGiftView.stopGift();
        }

        if (videoGiftView != null) {
            videoGiftView.endVideo();
        }
    }

    /**
     * Fresh params drop any earlier margin, and offset is used as pixels, not dp; before
     * buildPlayers there is no banner and nothing happens.
     */
    @Override
    public void setSpineSenderViewPosition(int offset) {
        if (senderView != null) {
            LayoutParams lp = new LayoutParams(-1, -2);
            lp.setMargins(0, offset, 0, 0);
            senderView.setLayoutParams(lp);
        }
    }

    public void setSDK() {
    }

    @Override
    public void startListening() {
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }

        // Before buildPlayers the controller is null and only the registration happens.
        if (spineController != null) {
            spineController.INotificationSideChannel();
        }
    }

    @Override
    public void resumePlaying() {

        isStopped = false;
        if (spineController != null) {
            spineController.cancel();
            // Kept inside the check because updateSenderVisibility calls the controller directly;
            // it may hide a banner left over from the pause.
            updateSenderVisibility();
        }

        if (videoGiftView != null) {
            videoGiftView.resume();
        }

        setSDK();
    }

    /**
     * Only Spine and video pause; SVGA keeps running and isStopped stays false, so banner events
     * still apply.
     */
    @Override
    public void pausePlaying() {
        if (spineController != null) {
            spineController.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        }

        if (videoGiftView != null) {
            videoGiftView.pause();
        }
    }

    @Override
    public void releasePlayers() {
        EventBusWrapper.getDefault().unregister(this);

        if (spineController != null) {
            spineController.GiftWishUploadImageAdapter();
        }

        if (svgaGiftView != null) {
            svgaGiftView.asBinder();
            svgaGiftView.INotificationSideChannel();
        }

        if (videoGiftView != null) {
            videoGiftView.stopVideo();
        }

        handler.removeCallbacksAndMessages(null);

        // With no children left, the next buildPlayers rebuilds even for the same kind; a failure
        // here is only logged.
        try {
            removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    private void playSpineGift(GiftModels.ScoreWallSizeInfo.SpineGiftEvent gift) {
        if (gift != null) {
            IKLog.i("GiftMessage_SpineGiftContainer", "playSpineGift spine 礼物:" + gift.toString());
        }
        if (spineController != null) {
            IKLog.i("GiftMessage_SpineGiftContainer", "playSpineGift playSpineAnimation");
            spineController.GiftWishUploadImageAdapter(gift);
        }
    }

    private void playSvgaGift(GiftModels.ScoreWallSizeInfo.SpineGiftEvent gift) {
        if (svgaGiftView != null) {
            svgaGiftView.playGift(gift);
        }
    }

    private void play3DGift(GiftModels.ScoreWallSizeInfo.SpineGiftEvent gift) {
        IKLog.i("GiftMessage_SpineGiftContainer", "play3DGift 3D礼物: " + gift.toString());
        if (videoGiftView != null) {
            videoGiftView.playVideo(gift);
        }
    }

    /**
     * Routes by extra: 7 goes to video and 6 to SVGA, matching MP4_RESOURCE and SVGA_RESOURCE in
     * GiftResourceModel; any other code, such as 1 or 2, goes to Spine. gift must not be null,
     * since extra is read first.
     */
    public void onEventMainThread(GiftModels.ScoreWallSizeInfo.SpineGiftEvent gift) {

        switch (gift.extra) {
            case 7://3D
                play3DGift(gift);
                break;
            case 6://SVGA
                playSvgaGift(gift);
                break;
            default://SPINE
                playSpineGift(gift);
                break;
        }
    }

    /**
     * Checks run in order: a null event or a stopped container is ignored; a hint with isShow 1 is
     * shown and the banner left untouched, so the two are exclusive per event; otherwise show true
     * shows the banner only when name and extra are both present, and show false hides it. For
     * example, isShow 0 with show false just hides the banner.
     */
    public void onEventMainThread(BigGiftSenderNameEvent event) {
        IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread BigGiftSenderNameEvent 1");
        if (event == null || isStopped) {
            IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread event == null || isStop");
            return;
        }

        if (event.hint != null && event.hint.isShow == 1) {
            hintView.showHint(event.hint);
            IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread 与mGiftHintText 互斥 2");
            return;
        }

        if (event.show) {
            if (TextNullChecks.isBlank(event.senderName) ||
                    CharSequenceChecks.isEmpty(event.senderExtra)) {
                IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread isBlank  3");
                return;
            }
            IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread BigGiftSenderNameEvent   4");
            senderView.showGift(event.senderName, event.senderExtra);
        } else {
            IKLog.i("GiftMessage_SpineGiftContainer", " onEventMainThread BigGiftSenderNameEvent 5 endPlaySenderAnimation");
            senderView.hideGift();
        }
    }

    public void onEventMainThread(onCustomAction heightChange) {
        if (heightChange == null) {
            return;
        }
        if (heightChange.spine > 0 && heightChange.face > 0) {
        }
    }

    /**
     * Lets all three listeners reach updateSenderVisibility on the container they hold weakly.
     */
    private static void refreshSenderView(SpineGiftContainer container) {
        container.updateSenderVisibility();
    }

    /**
     * Only ever hides the banner: when the controller's INotificationSideChannel$Default() is
     * true, when the SVGA view is playing, or when the video view's INotificationSideChannel() is
     * false. Without a banner it returns at once.
     */
    private void updateSenderVisibility() {
        if (null == senderView) {
            return;
        }
        if (spineController.INotificationSideChannel$Default()) {
            senderView.hideGift();
        }
        if (null != svgaGiftView && svgaGiftView.playing) {
            senderView.hideGift();
        }
        if (null != videoGiftView && !videoGiftView.INotificationSideChannel()) {
            senderView.hideGift();
        }
    }
}
