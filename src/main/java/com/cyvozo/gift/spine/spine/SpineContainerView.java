/*
 * Hosts a SpineView gift animation inside this FrameLayout and creates it lazily: once the view is
 * attached, a global layout listener checks that the soft keyboard covers no more than a third of
 * the screen before building it. playSpine takes one event at a time and checks the event and the
 * current room's creator. It then loads the head model, decodes the sender and receiver avatars in
 * a map step, and hands the path and heads to SpineView on the main thread. Completion (through
 * the weakly held CompleteListener), stream errors and rejected events all go through
 * endSpinePlay, which hides the view by zeroing alpha, notifies the listener and posts a
 * SpineEndEvent. The fields playing, initRequested, attached and alphaDelayPending are shared
 * state; reset, attach and detach re-arm initialization.
 */
package com.cyvozo.gift.spine.spine;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.fromBundle;
import com.galleza.lovepiggy.CurrentRoomService;
import com.galleza.lovepiggy.GiftEffectPlayListener;
import com.galleza.lovepiggy.BitmapDecodeUtils;
import com.galleza.lovepiggy.ServiceDirectory;
import com.galleza.lovepiggy.SpineViewSlot;
import com.galleza.lovepiggy.SpineView;
import com.galleza.lovepiggy.Schedulers;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.Func1;
import rx.functions.Action1;
import com.galleza.lovepiggy.BitmapHelper;
import com.galleza.lovepiggy.SpineManager;
import com.galleza.lovepiggy.WindowHelper;
import com.galleza.lovepiggy.StatusBarUtils;
import com.galleza.lovepiggy.SpineEndEvent;
import com.galleza.lovepiggy.EventBus;
import com.cyvozo.gift.spine.model.SpineHeadModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.ref.WeakReference;
import java.util.List;

import org.cocos2dx.lib.SpineHeadEntity;

import rx.Subscription;

/**
 * 礼物 Spine 动画容器
 */
public class SpineContainerView extends CustomBaseViewFrameLayout implements fromBundle.cancel {

    private SpineView spineView;
    private FrameLayout container;
    private GiftEffectPlayListener listener;
    /**
     * Set true when playSpine accepts an event and cleared by endSpinePlay, reset and
     * onAttachedToWindow; while it is true, further playSpine calls are refused with null.
     */
    private boolean playing = false;
    /**
     * When true, a start_play event is ended at once even if it carries a file path; reset clears
     * it.
     */
    private boolean forceStart = false;

    private Handler handler = new Handler(Looper.getMainLooper());

    private RetryHelper retryHelper = new RetryHelper();

    private int viewMode = 0;

    /**
     * When false, the setAlpha override drops every call, including the hide and show steps in
     * this class.
     */
    private boolean alphaEnabled = true;

    /**
     * Registered by tryInitSpine and removed either by initSpine when it fires or by
     * onDetachedFromWindow.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * True from the moment tryInitSpine registers the layout listener until initSpine or a detach
     * removes it, so the listener is never added twice.
     */
    private boolean initRequested = false;
    /**
     * Mirrors window attachment; tryInitSpine does nothing while this is false.
     */
    private boolean attached = false;
    /**
     * Allows one delayed fade-in per SpineView instance; initSpine re-arms it each time it builds
     * a new SpineView.
     */
    private boolean alphaDelayPending = true;
    /**
     * Posted by showSpine with a 500 ms delay; endSpinePlay, hide, reset and detach cancel it so a
     * stale fade-in cannot show the view after playback has stopped.
     */
    private Runnable alphaRunnable = new Runnable() {
        @Override
        public void run() {
            IKLog.i("SpineContainerView delayAlpha setAlpha 1.0");
            setAlpha(1.0f);
        }
    };

    public SpineContainerView(Context context) {
        super(context);
        final SpineContainerView self = this;
        // Decides on each global layout whether the keyboard hides too much of the window, and
        // skips non-Activity contexts. With a 2400 px screen and a visible bottom of 1500, the gap
        // of 900 exceeds 800, so init is deferred. The listener stays registered, so a later
        // layout with the keyboard closed still triggers initSpine.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Context context = self.getContext();
                if(!(context instanceof Activity)) {
                    return;
                }
                IKLog.i("cocosSpineView OnGlobalLayoutListener");
                Rect rectangle= new Rect();
                Activity act = (Activity)(self.getContext());
                Window window = act.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                int sceenHeight = ScreenUtils.getScreenHeight(context);
                boolean isGone = (sceenHeight - rectangle.bottom) > sceenHeight / 3;
                if(!isGone) {
                    self.initSpine();
                }
            }
        };
    }

    public SpineContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final SpineContainerView self = this;
        // Same keyboard check as the single-argument constructor.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Context context = self.getContext();
                if(!(context instanceof Activity)) {
                    return;
                }
                IKLog.i("cocosSpineView OnGlobalLayoutListener");
                Rect rectangle= new Rect();
                Activity act = (Activity)(self.getContext());
                Window window = act.getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
                int sceenHeight = ScreenUtils.getScreenHeight(context);
                boolean isGone = (sceenHeight - rectangle.bottom) > sceenHeight / 3;
                if(!isGone) {
                    self.initSpine();
                }
            }
        };
    }

    @Override
    public void initViews() {
        // The container is this view itself, so the view-tree and child operations in other
        // methods act on this layout.
        container = this;
        // Starts hidden; tryInitSpine makes it visible again only once the view is attached.
        this.setVisibility(View.GONE);
        tryInitSpine();
    }

    /**
     * 播放Spine
     *
     * @param path 动画素材路径
     */
    private void showSpine(String path, List<SpineHeadEntity> spineHeadList) {
        // With no SpineView (not yet built, or released), the event cannot play, so it is ended at
        // once to clear playing and notify the listener.
        if (spineView == null) {
            endSpinePlay();
            return;
        }
        // The first show after a SpineView is created fades in 500 ms later when alpha is below 1;
        // later shows set full alpha immediately.
        if(getAlpha() < 1.0f && alphaDelayPending) {
            alphaDelayPending = false;
            IKLog.i("SpineContainerView showAnim postDelayed setAlpha");
            postDelayed(alphaRunnable, 500);
        }else {
            setAlpha(1.0f);
        }
        spineView.postEventWithData(path, spineHeadList);
    }

    private void stopSpine() {
        if (spineView == null) {
            return;
        }
        spineView.stop();
    }

    /**
     * Clears the complete listener before closing, so no completion callback reaches this view
     * during teardown. Failures in close and in the slot release are reported to Bugly and
     * swallowed so the remaining teardown still runs. Children are removed and the container is
     * hidden even when no SpineView existed.
     */
    private void releaseSpine() {
        IKLog.i("cocosSpineView release");
        if(spineView != null) {
            spineView.setCompleteListener(null);
            try {
                spineView.close();
            } catch(Exception e) {
                CrashReport.postCatchedException(new Exception("cocosSpineView exitView", e));
            }
            spineView = null;
            try {
                SpineViewSlot.INSTANCE.release(this);
            } catch(Exception e) {
                CrashReport.postCatchedException(new Exception("cocosSpineView SingleSpineManager.ins().removeView", e));
            }
        }
        try {
            container.removeAllViews();
        } catch(Exception e) {
            IKLog.d(e.getMessage());
        }
        container.setVisibility(View.GONE);
        IKLog.i("cocosSpineView release --end");
    }

    private void tryInitSpine() {
        if(initRequested || !attached)
            return;

        initRequested = true;
        IKLog.i("cocosSpineView tryInitSpine");
        // Makes the container visible and waits for the next global layout, where the keyboard
        // check decides whether to build the SpineView.
        container.setVisibility(View.VISIBLE);
        container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void initSpine() {
        // Removing the listener first makes initialization run once per tryInitSpine call; an
        // existing SpineView is kept as is.
        container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if(spineView == null) {
            IKLog.i("cocosSpineView initSpine");
            SpineViewSlot.INSTANCE.setView(this);
            // The SpineView receives the full screen height from computeHeight and is built with
            // the application context.
            int keyboardHeight = computeHeight();
            spineView = new SpineView(getContext().getApplicationContext(), container, keyboardHeight);
            spineView.setCompleteListener(new CompleteListener(this));
            alphaDelayPending = true;
        }
        // Clearing the flag lets a later reset or reattach register the listener again.
        initRequested = false;
    }

    @Override
    public fromBundle.cancel playSpine(final GiftModels.ScoreWallSizeInfo.SpineGiftEvent command) {
        IKLog.i("cocosSpineView playSpine 1");
        if (command != null) {
            IKLog.i("cocosSpineView playSpine:" + command.toString());
        }
        if (!playing && command != null) {
            playing = true;
            if (command.what.equals("start_play") && (command.filePath == null || forceStart)) {
                IKLog.i("cocosSpineView playSpine : String what = event.what endSpineGiftPlay");
                endSpinePlay();
                return null;
            }

            int creatorId = ServiceDirectory.get(CurrentRoomService.class).getCurrentCreatorId();
            if (command.receiverId != creatorId) {
                IKLog.i("cocosSpineView playSpine receiverId:%s  creatorId:%s", command.receiverId, creatorId);
                endSpinePlay();
                return null;
            }

            // The map step decodes avatars only when the model asks for a header icon, then builds
            // the head entity list. observeOn moves showSpine to the main thread. onErrorReturn
            // sits below both steps, so a failure in decoding, mapping or showSpine ends the
            // playback.
            Subscription subscription = SpineManager.getInstance()
                    .getSpineHeadModel(command.filePath)
                    .map(new Func1<SpineHeadModel, List<SpineHeadEntity>>() {
                        @Override
                        public List<SpineHeadEntity> call(SpineHeadModel spineHeadModel) {
                            IKLog.i("cocosSpineView playSpine : getSpineHeadCocoList():" + spineHeadModel);
                            // Both the sender and receiver avatars are decoded and scaled to 100
                            // by 100.
                            Pair<Integer, Integer> pairSize = new Pair<>(100, 100);
                            Bitmap avatarBitmap = null;
                            Bitmap avatarBackBitmap = null;
                            if (spineHeadModel.isNeedHeaderIcon()) {
                                IKLog.i("cocosSpineView playSpine : isNeedHeaderIcon():" + spineHeadModel.isNeedHeaderIcon());
                                Bitmap bitmap = BitmapDecodeUtils.decodeUrl(command.senderUrl, true, pairSize);
                                avatarBitmap = BitmapHelper.scaleBitmap(bitmap, true, pairSize);
                                Bitmap bitmapBack = BitmapDecodeUtils.decodeUrl(command.receiverUrl, true, pairSize);
                                avatarBackBitmap = BitmapHelper.scaleBitmap(bitmapBack, true, pairSize);
                            }
                            IKLog.i("cocosSpineView playSpine : getSpineHeadCocoList():" + avatarBitmap + ", " + avatarBackBitmap);
                            return SpineManager.getInstance().getSpineHeadCocoList(spineHeadModel, avatarBitmap, avatarBackBitmap);
                        }
                    })
                    .observeOn(Schedulers.mainThread())
                    .doOnNext(new Action1<List<SpineHeadEntity>>() {
                        @Override
                        public void call(List<SpineHeadEntity> spineHeadList) {
                            IKLog.i("cocosSpineView playSpine Subscription 2 --- setGiftEffectPath");
                            showSpine(command.filePath, spineHeadList);

                        }
                    })
                    .onErrorReturn(new Func1<Throwable, List<SpineHeadEntity>>() {
                        @Override
                        public List<SpineHeadEntity> call(Throwable throwable) {
                            IKLog.i("cocosSpineView playSpine Subscription 3 --- onErrorReturn endSpineGiftPlay");
                            endSpinePlay();
                            return null;
                        }
                    })
                    .subscribe(new DefaultSubscriber("cocosSpineView playSpineBegin()"));

            // The subscription is kept in retryHelper so that destroy can clear it.
            retryHelper.add(subscription);
        } else {
            IKLog.i("cocosSpineView playSpine isPlaySpine:" + Boolean.toString(playing));
            return null;
        }
        return this;
    }

    @Override
    public fromBundle.cancel setSpineAlpha(float alpha) {
        setAlpha(alpha);
        return this;
    }

    @Override
    public fromBundle.cancel hideSpine() {
        hide();
        return this;
    }

    @Override
    public fromBundle.cancel setForceStart(boolean force) {
        forceStart = force;
        return this;
    }

    @Override
    public fromBundle.cancel setCallback(GiftEffectPlayListener l) {
        listener = l;
        return this;
    }

    @Override
    public fromBundle.cancel setViewMode(int viewMode) {
        this.viewMode = viewMode;
        return this;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /**
     * Hides the view, cancels the pending fade-in and clears forceStart. An in-progress play
     * counts as ended; the listener is called without a null check, so a callback must be set
     * whenever playing can be true. Lazy initialization is re-armed if no SpineView exists.
     */
    @Override
    public void reset() {
        this.setAlpha(0);
        removeCallbacks(alphaRunnable);
        forceStart = false;
        if(playing) {
            listener.onPlayEnd();
        }
        playing = false;
        if(spineView == null) {
            tryInitSpine();
        }
    }

    @Override
    public void release() {
        this.releaseSpine();
    }

    @Override
    public void destroy() {
        this.releaseSpine();
        handler.removeCallbacksAndMessages(null);
        listener = null;
        retryHelper.clear();
        retryHelper = null;
    }

    /**
     * Alpha is always zeroed and the fade-in cancelled, but the listener and the SpineEndEvent
     * fire only while playing, so repeated calls notify once.
     */
    private void endSpinePlay() {
        IKLog.i("cocosSpineView endSpineGiftPlay");
        this.setAlpha(0);
        removeCallbacks(alphaRunnable);
        if (!playing) {
            return;
        }
        if(listener != null) {
            listener.onPlayEnd();
        }
        EventBus.getDefault().post(new SpineEndEvent());
        playing = false;
    }

    /**
     * Stops the running animation but leaves playing true; only endSpinePlay, reset and
     * reattachment clear it.
     */
    public void hide() {
        this.setAlpha(0);
        removeCallbacks(alphaRunnable);
        if (!playing) {
            return;
        }
        stopSpine();
    }

    @Override
    public void setAlpha(float alpha) {
        if(alphaEnabled) {
            super.setAlpha(alpha);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if(playing) {
            listener.onPlayEnd();
        }
        playing = false;
        if(spineView == null) {
            tryInitSpine();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(alphaRunnable);
        if(initRequested) {
            container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            initRequested = false;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(spineView == null)
            return;
        int keyboardHeight = computeHeight();
        spineView.setHeight(keyboardHeight);
    }

    /**
     * On API 17 and above, the real display metrics are used, which include the system bars; older
     * versions fall back to getMetrics. Below API 21, the status bar height is subtracted: a 1920
     * px height with a 50 px bar gives 1870.
     */
    private int computeHeight() {
        DisplayMetrics display = new DisplayMetrics();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= 17) {
            WindowHelper.getWindowManager().getDefaultDisplay().getRealMetrics(display);
        } else {
            WindowHelper.getWindowManager().getDefaultDisplay().getMetrics(display);
        }

        int screenHeight = display.heightPixels;
        if (sdk < 21) {
            screenHeight -= StatusBarUtils.getStatusBarHeight(WindowHelper.getAppContext());
        }
        return screenHeight;
    }

    @Override
    public void setPresenter(fromBundle.GiftWishUploadImageAdapter presenter) {

    }

    @Override
    public fromBundle.cancel asView() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    /**
     * Holds the container through a weak reference, so a SpineView that keeps this listener does
     * not keep the view alive; completions after the view has been collected are ignored.
     */
    static class CompleteListener implements SpineView.CompleteListener {
        private final WeakReference<SpineContainerView> viewRef;

        public CompleteListener(SpineContainerView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onComplete(String path) {
            SpineContainerView view = viewRef.get();
            if(view == null) {
                return;
            }

            view.endSpinePlay();
        }
    }
}
