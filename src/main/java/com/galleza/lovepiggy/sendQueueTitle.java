/*
 * Routes incoming gift events into two playback queues, a full-screen player and a continue-gift
 * presenter, and drives both on the main thread through a Timer that ticks every 300 ms. A gift
 * event passes a session-token filter, its resource is loaded, and the resource's aid then picks a
 * queue; each enqueue starts the timer if anything is pending. On each tick the next full-screen
 * message plays first, otherwise the next continue gift. When nothing is pending, a stop is
 * scheduled three minutes later, and a new enqueue cancels it. cancel() or cancelAll() registers
 * for events, and onStop/onDestroy undo it; both setters must be called first or incoming gifts
 * are dropped.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.Timer;
import java.util.TimerTask;
import rx.functions.Action1;

public class sendQueueTitle {

    private ContinueGiftPresenter continueQueue;
    private FullScreenGiftPlayer queue;
    /**
     * Static, so every instance posts to the same main-looper handler; getHandler exposes it
     * within the package.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private String   sessionToken;

    /**
     * 检查消息的定时器任务
     * <p>
     * 定时器意义
     * 检测消费队列
     */
    private Timer                     timer;
    /**
     * Read each time a full-screen gift arrives, with true as the default.
     */
    private PreferenceStores.BooleanStore giftSwitch = PreferenceStores.booleanStore("sp_key_gift_switch", true);

    static Handler getHandler() {
        return handler;
    }

    public void setToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    private void startTimer() {
        // Clears any pending delayed stop so a new message is not stranded; a Timer is built only
        // if none exists, first firing after 300 ms and then every 300 ms.
        handler.removeCallbacks(stopRunnable);
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new PostCheckTask(), 300, 300);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled java.util.Timer cannot schedule again, so the field is nulled and
            // startTimer builds a fresh one.
            timer.cancel();
            timer = null;
        }
    }

    private void startTimerIfPending() {
        if (hasPending()) {
            startTimer();
        }
    }

    public void setContinueQueue(ContinueGiftPresenter continueQueue) {
        this.continueQueue = continueQueue;
    }

    public void setQueue(FullScreenGiftPlayer queue) {
        this.queue = queue;
    }

    public void onEventMainThread(sendMetadata event) {
        // The event's gift goes straight to the Spine path, skipping the token check and resource
        // loading.
        handleSpine(event.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder);
    }

    public void onEventMainThread(GiftReceivedEvent giftEvent) {
        if (giftEvent == null) {
            return;
        }
        IKLog.i(TAG, "receive GiftEvent");
        onGiftEvent(giftEvent.liveId, giftEvent.gift);
    }

    public void onGiftEvent(String token, final GiftSession gift) {
        if (gift == null) {
            IKLog.i(TAG, "Gift event is Illegal");
            return;
        }
        // 同一场次
        if (!(TextUtils.isEmpty(token) || (sessionToken != null && sessionToken.equals(token)))) {
            IKLog.i(TAG, "Gift event is Illegal");
            return;
        }
        IKLog.i(TAG, "onEventMainThread_GiftEvent resID = " + gift.resId);
        // subscribe starts the load, and the dispatch happens in doOnNext once the resource model
        // is emitted.
        GiftResourceManager.getInstance().loadGiftResource(gift.resId).doOnNext(new Action1<GiftResourceModel>() {
            @Override
            public void call(GiftResourceModel model) {
                onResourceLoaded(model);
            }

            public void onResourceLoaded(GiftResourceModel giftResourceModel) {
                // Only a showState equal to ALL_SHOW (0) goes on to queueing; any other value is
                // dropped here.
                if (gift.showState == ALL_SHOW) {
                    IKLog.i(TAG, "GiftEvent ALL_SHOW");
                    onReceiveGift(gift, giftResourceModel);
                }
            }
        }).subscribe(new DefaultSubscriber<GiftResourceModel>(LOG_TAG + " --> onGiftReceived"));
    }

    /**
     * 添加Spine消息（给动画的）
     *
     * @param gift wrapGiftItem
     */
    private void handleSpine(GiftSession gift) {
        if (queue != null) {
            queue.enqueueFullScreen(new FullScreenGiftMsg(gift));
            IKLog.i(TAG, "addSpineMsg Done");
            startTimerIfPending();
        }
    }

    /** A match gift (friend mode): the full-screen player plays it before other gifts. */
    public void onMatchGift(GiftSession gift) {
        if (gift != null && queue != null) {
            FullScreenGiftMsg msg = new FullScreenGiftMsg(gift);
            // Flagged as a match gift, then offered through the same offerMsg call used for
            // ordinary full-screen gifts.
            msg.matchGift = true;
            queue.offerMsg(msg);
            startTimerIfPending();
        }
    }

    /**
     * 添加连送相关消息
     *
     * @param gift giftItem
     */
    private void addContinueGiftMsg(GiftSession gift) {
        if (continueQueue != null) {
            continueQueue.add(gift);
            IKLog.i(TAG, "addContinueGiftMsg Done");
            startTimerIfPending();
        }
    }

    /**
     * 添加全屏相关消息
     *
     * @param gift giftItem
     */
    private void addFullScreenGiftMsg(GiftSession gift) {
        if (queue != null) {
            queue.offerMsg(new FullScreenGiftMsg(gift));
            IKLog.i(TAG, "addFullScreenGiftMsg Done");
            startTimerIfPending();
        }
    }

    /**
     * 处理单个消息
     * 礼物或表情
     *
     * @param gift
     * @param giftResourceModel
     */
    private void onReceiveGift(GiftSession gift, GiftResourceModel giftResourceModel) {
        if (gift == null || giftResourceModel == null) {
            IKLog.i(TAG, "onReceiveGift param Illegal");
            return;
        } else {
            IKLog.i(TAG, "onReceiveGift giftResourceModel.aid = " + giftResourceModel.aid);
        }
        // Any aid value not listed falls to default and is dropped without queueing or starting
        // the timer.
        switch (giftResourceModel.aid) {
            // 处理连送和大礼
            case 5:
            case 8:
            case 201:
            case 251:
                IKLog.i(TAG, "onReceiveGift_addContinueGiftMsg");
                addContinueGiftMsg(gift);
                break;
            // 处理Spine动画
            case 103:
                IKLog.i(TAG, "onReceiveGift_addSpineMsg");
                handleSpine(gift);
                break;
            // 处理全屏礼物，需开启礼物特效开关
            case 101:
            case 106:
            case 107:
                IKLog.i(TAG, "onReceiveGift_addFullScreenGiftMsg" + (giftSwitch.getValue() ? " with effect" : ""));
                // When the switch is off, the gift is only logged and never queued.
                if (giftSwitch.getValue()) {
                    addFullScreenGiftMsg(gift);
                }
                break;
            default:
                break;
        }
    }

    private boolean hasPending() {
        // True if the player exists and is not idle, or the continue presenter exists and is not
        // empty; a null queue counts as having nothing pending.
        return !(queue == null || queue.isIdle()) || !(continueQueue == null || continueQueue.isEmpty());
    }

    /**
     * Removes by the same id from both queues, so both must already be set.
     */
    private void removeMsg(int MsgId) {
        queue.removeByUserId(MsgId);
        continueQueue.removeFromQueues(MsgId);
    }

    private void reset() {
        // Unregistering first stops new events from enqueueing while the timer and the pending
        // stop are cleared; only the full-screen player is released.
        EventBusWrapper.getDefault().unregister(this); // 取消消息接收
        stopTimer();
        handler.removeCallbacks(stopRunnable);
        if (queue != null) {
            queue.release();
        }
    }

    /**
     * Posted with a delay by checkRunnable when nothing is pending; startTimer and reset remove
     * it.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopTimer();
        }
    };

    /**
     * 定时器任务，在主线程检测消费队列
     */
    class PostCheckTask extends TimerTask {
        private PostCheckTask() {}

        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the check is posted to the main-thread
            // handler.
            handler.post(checkRunnable);
        }
    }

    // 检查消费队列
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // While the player is playing and canPlay() is false, the whole tick is skipped,
            // including scheduling of the stop.
            if (queue != null && queue.isPlaying() && !queue.canPlay()) {
                return;
            }
            // If the player is playing and canPlay() is true, this branch fails on isPlaying, so
            // continue gifts can still be shown during a full-screen animation.
            if (queue != null && !queue.isIdle() && !queue.isPlaying()) {
                // 优先消费全屏
                IKLog.i(TAG, "checkTask   consumeMsg ");
                queue.consumeNext();
            } else if (continueQueue != null && !continueQueue.isEmpty()) {
                // 消费连送消息
                IKLog.i(TAG, "checkTask consumerContinueGiftMsg  tag = " + continueQueue.getChannel());
                continueQueue.showNext(continueQueue.getChannel());
            }
            //延期180s后结束计时器.
            if (!hasPending()) {
                // 1000 * 60 * 3 = 180000 ms. Each idle tick posts another copy, and
                // removeCallbacks in startTimer or reset drops all pending copies at once.
                handler.postDelayed(stopRunnable, 1000 * 60 * 3);
            }
        }
    };

    /**
     * Registers only when not already registered, so repeated calls do not register twice;
     * cancelAll does the same.
     */
    public void cancel() {
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    public void cancelAll() {
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    /**
     * onStop and onDestroy both fully reset; calling cancel() again re-registers, and the timer
     * restarts on the next enqueue.
     */
    public void onStop() {
        reset();
    }

    public void onDestroy() {
        reset();
    }

    private static final String TAG     = "GiftMessage_CommercialQueueManager";
    private static final String LOG_TAG = "Commercial queue manager";
    /**
     * Compared against gift.showState in onGiftEvent.
     */
    private static final int    ALL_SHOW = 0;
}
