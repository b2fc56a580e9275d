/*
 * Plays full-screen gift animations one at a time. offerMsg sorts incoming gift messages into
 * priority queues. Each consumeNext call takes one message, in the order entry effect, own gift,
 * match gift, max gift, big gift, normal gift, builds an AnimationInfo and hands it to
 * playAnimation, which starts it or parks it in pendingQueue. Playback loads the gift resource,
 * finds its unpacked file on disk (downloading and re-queuing it when absent) and posts events on
 * GiftEventBus. After the end is reported, finishRunnable runs animationDuration later and starts
 * the next pending animation, with playingFlag as the lock around that hand-over.
 */
package com.galleza.lovepiggy;

import rx.Observable;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.model.MP4ResourceModel;
import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.schedulers.Schedulers;

/**
 * Lifecycle hooks keep the bus registration in step: onStart registers, onStop unregisters, and
 * onDestroy releases everything.
 */
public class FullScreenGiftPlayer implements GiftPlayerLifecycle {
    private static final String GIFTMESSAGE_FULLSCREENGIFTCONTAINERP = "GiftMessage_FullScreenGiftContainerP";

    /**
     * Delay in milliseconds between onAnimationEnd and the finishRunnable that frees the player. A
     * ZipResLimitEvent can replace it with its face value in seconds, e.g. face 5 gives 5000.
     */
    private int animationDuration = 3000;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * true is playing, false is idle
     */
    private final boolean[] playingFlag = {false};
    /**
     * The animation started last. playGift and playWithModel read it after asynchronous hops, and
     * downloadSpine captures it so that the re-queued animation is the one whose file was missing.
     */
    private AnimationInfo currentInfo = null;
    /**
     * pending queue
     */
    private LinkedList<AnimationInfo> pendingQueue = new LinkedList<>();
    /**
     * Animations whose files finished downloading, held until enqueueRunnable moves them into
     * pendingQueue on the main thread.
     */
    private ArrayList<AnimationInfo> lostList = new ArrayList<>();
    /**
     * Filled and cached by getResourceDir; it stays empty until the first lookup.
     */
    private String resourceDir = "";
    /**
     * playAnimation stamps this on each AnimationInfo. An info carrying a different non-zero stamp
     * is rejected, while 0 means not yet stamped.
     */
    private long taskId = System.currentTimeMillis();
    private RetryHelper retryHelper = new RetryHelper();
    /**
     * Its portrait is used when the current animation has no receiver portrait.
     */
    public UserModel currentUser;
    /**
     * 普通礼物队列
     */
    private ConcurrentLinkedQueue<FullScreenGiftMsg> normalQueue = new ConcurrentLinkedQueue<>();
    /**
     * 进场特效队列
     */
    private ConcurrentLinkedQueue<FullScreenGiftMsg> fullScreenQueue = new ConcurrentLinkedQueue<>();
    /**
     * Starts at 0, and onStop sets it back to 0; while it is 0, any ZipResLimitEvent with positive
     * spine and face sets animationDuration.
     */
    private int maxPriority = 0;
    /**
     * Returned by canPlay(). playFullScreenGift clears it for playType 1 messages and
     * endAnimPlayer clears it on a failed download; onAnimationEnd and finishRunnable set it
     * again.
     */
    private boolean canPlay = true;
    /**
     * Priority queues filled by offerMsg and drained by consumeNext. Being ConcurrentLinkedQueue,
     * they can be offered to and polled from different threads without external locking.
     */
    private ConcurrentLinkedQueue<FullScreenGiftMsg> bigGiftQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<FullScreenGiftMsg> maxGiftQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<FullScreenGiftMsg> matchQueue = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<FullScreenGiftMsg> selfQueue = new ConcurrentLinkedQueue<>();

    /**
     * Creates the resource directory up front and registers on GiftEventBus, checking first so it
     * never registers twice.
     */
    public FullScreenGiftPlayer(UserModel user) {
        currentUser = user;
        ensureDir();
        if (!GiftEventBus.getDefault().isRegistered(this)) {
            GiftEventBus.getDefault().register(this);
        }
    }

    /**
     * Posted by onAnimationEnd with the animationDuration delay on the main looper. It clears the
     * playing flag and then starts the head of pendingQueue. Calling playAnimation while holding
     * the lock works because Java monitors are reentrant.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (playingFlag) {
                playingFlag[0] = false;
                canPlay = true;
                AnimationInfo item = pendingQueue.poll();
                if (item != null) {
                    playAnimation(item);
                }
            }
        }
    };
    /**
     * Moves downloaded animations from lostList to the tail of pendingQueue, skipping nulls, then
     * empties lostList. It is posted without delay right after onAnimationEnd has scheduled
     * finishRunnable 3000 ms (by default) ahead, so the moved item is already queued when
     * finishRunnable polls, behind any items that were waiting.
     */
    private Runnable enqueueRunnable = new Runnable() {
        @Override
        public void run() {
            if (lostList == null || lostList.size() == 0) return;
            AnimationInfo item;
            for (Iterator<AnimationInfo> iterator = lostList.iterator(); iterator.hasNext(); ) {
                item = iterator.next();
                if (item != null) pendingQueue.addLast(item);
            }
            lostList.clear();
        }
    };


    /**
     * Routes one message into a queue, and the first matching rule wins: own gift, match gift,
     * count of at least 9999, count above 100, otherwise normal. count is totalValue / valueUnit
     * in integer division: 50000 / 5 = 10000 goes to maxGiftQueue, 1010 / 10 = 101 goes to
     * bigGiftQueue, and 1000 / 10 = 100 goes to normalQueue. Because the sender check comes first,
     * a match gift sent by the current user lands in selfQueue.
     */
    public void offerMsg(final FullScreenGiftMsg msg) {
        if (msg == null) {
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "offerFullScreenMsg msg is null");
            return;
        }
        UserModel sender = msg.sender;
        if (sender != null && sender.id == UserManager.getInstance().getUid()) {
            //如果是自己送的，插入到队列头部
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "offerFullScreenMsg msg send by self (自己赠送的礼物放到队列头部)");
            selfQueue.offer(msg);
            return;
        }


        if (msg.matchGift == true) {
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "offerFullScreenMsg msg is match gift (进入最高优先级匹配动画播放队列)");
            matchQueue.offer(msg);
            return;
        }
        int count = msg.totalValue / msg.valueUnit;
        if (count >= 9999 && maxGiftQueue != null) {
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "offerFullScreenMsg msg is max gift (进入第一优先播放队列)");
            maxGiftQueue.offer(msg);
            return;
        }
        if (count > 100 && bigGiftQueue != null) {
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "offerFullScreenMsg msg is big gift (进入第二优先播放队列)");
            bigGiftQueue.offer(msg);
            return;
        }
        normalQueue.offer(msg);
    }

    /**
     * Entry effects skip the routing rules and are consumed before every other queue.
     */
    public void enqueueFullScreen(final FullScreenGiftMsg msg) {
        fullScreenQueue.offer(msg);
    }

    /**
     * True only when all six message queues are empty; pendingQueue and the animation now playing
     * are not considered.
     */
    public boolean isIdle() {
        if (fullScreenQueue != null && !fullScreenQueue.isEmpty()) {
            return false;
        }
        if (normalQueue != null && !normalQueue.isEmpty()) {
            return false;
        }
        if (bigGiftQueue != null && !bigGiftQueue.isEmpty()) {
            return false;
        }
        if (maxGiftQueue != null && !maxGiftQueue.isEmpty()) {
            return false;
        }
        if (matchQueue != null && !matchQueue.isEmpty()) {
            return false;
        }
        if (selfQueue != null && !selfQueue.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Takes at most one message per call, from the first non-empty queue in the order fullScreen,
     * self, match, max, big, normal, so a lower queue waits until every higher one is empty. It
     * does not check isPlaying; a message taken while an animation runs ends up in pendingQueue
     * through playAnimation.
     */
    public void consumeNext() {
        FullScreenGiftMsg msg;

        if (fullScreenQueue != null && !fullScreenQueue.isEmpty()) {
            msg = fullScreenQueue.poll();
            // The isEmpty check and the poll are separate steps, so another consumer may empty the
            // queue between them; a null poll just ends the call.
            if (msg == null) {
                return;
            }
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP,"consumeMsg_playFullScreenGift_enterEffect");
            playFullScreenGift(msg, msg.giftName, msg.giftId);
            return;
        }
        if (selfQueue != null && !selfQueue.isEmpty()) {
            msg = selfQueue.poll();
            if (msg == null) {
                return;
            }
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP,"consumeMsg_playFullScreenGift_FullScreenGift---自己赠送的礼物");
            playFullScreenGift(msg, msg.giftName, msg.giftId);
            return;
        }

        if (matchQueue != null && !matchQueue.isEmpty()) {
            msg = matchQueue.poll();
            if (msg == null) {
                return;
            }
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP,"consumeMsg_playFullScreenGift_FullScreenGift---big gift (第一插队礼物)");
            playFullScreenGift(msg, msg.giftName, msg.giftId);
            return;
        }
        if (maxGiftQueue != null && !maxGiftQueue.isEmpty()) {
            msg = maxGiftQueue.poll();
            if (msg == null) {
                return;
            }
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP,"consumeMsg_playFullScreenGift_FullScreenGift---big gift (第一插队礼物)");
            playFullScreenGift(msg, msg.giftName, msg.giftId);
            return;
        }
        if (bigGiftQueue != null && !bigGiftQueue.isEmpty()) {
            msg = bigGiftQueue.poll();
            if (msg == null) {
                return;
            }
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP,"consumeMsg_playFullScreenGift_FullScreenGift---big gift (第二插队礼物)");
            playFullScreenGift(msg, msg.giftName, msg.giftId);
            return;
        }
        if (normalQueue != null && !normalQueue.isEmpty()) {
            msg = normalQueue.poll();
            if (msg == null) {
                return;
            }
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP,"consumeMsg_playFullScreenGift_FullScreenGift-normal");
            playFullScreenGift(msg, msg.giftName, msg.giftId);
        }
    }
    
    /**
     * Copies the sender, receiver and display fields from the message and the asset fields from
     * the resource model found by gift id. A gift without a cached model is dropped with a log
     * line.
     */
    private void playFullScreenGift(FullScreenGiftMsg msg, String giftName, int gift_id) {
        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playFullScreenGift  giftName = " + giftName);
        GiftResourceModel model = GiftResourceManager.getInstance().getGiftResource(gift_id);
        if (model == null) {
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playFullScreenGift  get giftResourceModel = null");
            return;
        }
        AnimationInfo animationInfo = new AnimationInfo();
        animationInfo.messageId = msg.messageId;
        // msg.sender is read only when present; without a sender the sender fields stay unset.
        if (msg.sender != null) {
            animationInfo.senderPortrait = msg.sender.getPortrait();
            animationInfo.senderNick = msg.sender.nick;
            animationInfo.senderId = msg.sender.id;
        }
        if (msg.receiver != null) {
            animationInfo.receiverPortrait = msg.receiver.getPortrait();
            animationInfo.receiverNick = msg.receiver.nick;
            animationInfo.receiverId = msg.receiver.id;
        }
        animationInfo.comboText = msg.comboText;
        animationInfo.senderExtra = msg.senderExtra;
        animationInfo.giftName = giftName;
        animationInfo.aid = model.aid;
        animationInfo.giftId = gift_id;
        animationInfo.link = model.link;
        animationInfo.pic = model.pic;
        animationInfo.extra = model.extra;
        animationInfo.resourceId = model.id;
        // 0 marks the info as unstamped, so playAnimation accepts it and stamps it with the
        // current taskId.
        animationInfo.taskId = 0;
        animationInfo.giftSource = msg.giftSource;
        animationInfo.playExtra = msg.playExtra;

        animationInfo.hintModel = msg.hintModel;
        animationInfo.sender = msg.sender;
        animationInfo.receiver = msg.receiver;
        animationInfo.matchGift = msg.matchGift;
        // playType 1 clears canPlay until the animation ends; any other value sets it.
        if(msg.playType == 1) {
            canPlay = false;
        } else {
            canPlay = true;
        }
        // The room creator at queue time. After a spine download, downloadSpine compares it with
        // the current room and does not re-queue once the room has changed.
        animationInfo.roomCreatorUid = currentCreatorId();
        playAnimation(animationInfo);
    }

    /**
     * 空闲时立即播放，否则放入等待队列
     *
     * @param info 要播放的动画
     */
    public void playAnimation(AnimationInfo info) {
        if (info == null) {
            return;
        }
        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playAnimation");
        // The stamp check, the idle check, startPlay and queuing all run under the playingFlag
        // lock, so finishRunnable cannot clear the flag between the idle check and the start.
        synchronized (playingFlag) {
            // With taskId 1700, an info stamped 1700 or 0 goes on and ends up stamped 1700, while
            // one stamped 1500 is ignored.
            if ((info.taskId != 0L) && (info.taskId != taskId)) {
                IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playAnimation taskID is Illegal");
                return;
            }
            info.taskId = taskId;
            if (!playingFlag[0]) {
                currentInfo = info;
                // If startPlay returns false, the flag stays false and this info is not queued,
                // although currentInfo still points at it.
                playingFlag[0] = startPlay(info);
                if (playingFlag[0]) {
                    //类型 7 / 10 的后续动画（8 / 5）放到等待队列头部
                    final int type = info.aid;
                    if (type == 7 || type == 10) {
                        AnimationInfo item = new AnimationInfo();
                        item.aid = info.aid == 7 ? 8 : 5;
                        item.senderNick = info.senderNick;
                        item.giftName = info.giftName;
                        item.giftId = info.giftId;
                        item.link = info.link;
                        item.pic = info.pic;
                        item.extra = info.extra;
                        item.taskId = info.taskId;
                        item.sender = info.sender;
                        item.receiver = info.receiver;
                        pendingQueue.offerFirst(item);
                    }
                }
            } else {
                IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playAnimation mAnimationPlayingFlag is true ");
                // The info waits at the tail of pendingQueue until finishRunnable polls it.
                pendingQueue.offer(info);
            }
        }
    }


    /**
     * Only aid values 101, 103, 106 and 107 start playback; any other aid returns false without
     * playing. ensureDir first recreates the resource directory if it is missing, and the flag is
     * set before playGift starts the asynchronous resource load.
     */
    private boolean startPlay(final AnimationInfo info) {
        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playAnimation_play");
        final int type = info.aid;
        if (currentInfo == null) {
            return false;
        }
        ensureDir();
        if (type == 101 || type == 103 || type == 106 || type == 107) {
            playingFlag[0] = true;
            playGift();
            return true;
        }

        return false;
    }

    /**
     * Does not clear the playing flag itself; the delayed finishRunnable does, so the next
     * animation starts animationDuration milliseconds later. Each call posts another
     * finishRunnable.
     */
    public void onAnimationEnd() {
        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "onAnimationEnd giftName = " + currentGiftName());
        canPlay = true;
        mainHandler.postDelayed(finishRunnable, animationDuration);
    }

    /**
     * Runs when a download fails. It stops the player at once without posting finishRunnable, so
     * pendingQueue is not polled on this path, and canPlay stays false until onAnimationEnd or
     * finishRunnable runs.
     */
    protected void endAnimPlayer() {
        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "endAnimPlayer giftName = " + currentGiftName());
        canPlay = false;
        playingFlag[0] = false;
    }

    private String currentGiftName() {
        return currentInfo == null ? "" : currentInfo.giftName;
    }

    /**
     * Bus callback for the end of a gift effect; it ends the current animation through
     * onAnimationEnd.
     */
    public void onEventMainThread(final GiftEffectEndEvent closeEvent) {
        finishAnimation();
    }

    /**
     * Takes the duration from the event only when spine and face are both positive and maxPriority
     * is 0 or not below the event priority. face is in seconds, so face 4 gives 4000 ms.
     */
    public void onEventMainThread(final ZipResLimitEvent zipResLimit) {
        if (zipResLimit == null) {
            return;
        }
        if (zipResLimit.spine > 0 && zipResLimit.face > 0) {
            if (maxPriority == 0 || maxPriority >= zipResLimit.priority) {
                animationDuration = zipResLimit.face * 1000;
            }
        }
    }

    /**
     * Loads the resource by currentInfo.resourceId and continues on an io thread. A null model
     * ends the animation, so the player does not stay marked as playing.
     */
    private void playGift() {
        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playAnimation_play_playGift");
        if (currentInfo == null) {
            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playAnimation_play_playGift mCurrentAnimationInfo = null");
            onAnimationEnd();
            return;
        }
        GiftResourceManager.getInstance().loadGiftResource(currentInfo.resourceId).observeOn(Schedulers.io()).doOnNext(new ResultAction<GiftResourceModel>() {
            @Override
            public void call(GiftResourceModel giftResourceModel) {
                if (giftResourceModel == null) {
                    IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playAnimation_play_playGift giftResourceModel = null");
                    onAnimationEnd();
                    return;
                }
                playWithModel(giftResourceModel);
            }
        }).subscribe(new DefaultSubscriber<GiftResourceModel>(""));
    }

    /**
     * map resolves the unpacked file path, or starts a download and emits null. On the main
     * thread, the first step then posts the start event with that path and the second posts the
     * sender banner. An empty path makes the first step call onAnimationEnd and the second return,
     * and any exception ends the animation via onErrorReturn.
     */
    private void playWithModel(final GiftResourceModel giftResourceModel) {
        final BaseGiftExtraModel downloadAnimInfo = extractExtraModel(giftResourceModel);
        final int type = giftResourceModel.type();
        final int id = giftResourceModel.id;

        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel");
        Observable.just(giftResourceModel).map(new rx.functions.Func1<GiftResourceModel, String>() {
            @Override
            public String call(GiftResourceModel giftResourceModel) {
                if (giftResourceModel == null || giftResourceModel.extra == null) {
                    IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel  giftResourceModel = null || giftResourceModel.extra = null");
                    onAnimationEnd();
                    return null;
                }
                String key = typeDir(type);
                //目录最后一段是根据下载的 zip 地址生成的 key
                key = key + File.separator + Md5Util.md5(downloadAnimInfo.zip_url);


                // A missing folder means the package is not unpacked yet. The download starts and
                // null is emitted; downloadSpine may re-queue the animation once the package
                // arrives.
                if (!new File(key).exists()) {
                    IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel svgaFile not Exists");
                    downloadSpine(downloadAnimInfo);
                    return null;
                } else {
                    return resolveFilePath(key, type);
                }
            }
        }).observeOn(UiSchedulers.mainThread()).doOnNext(new ResultAction<String>() {
            @Override
            public void call(final String gzFilePath) {
                IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel GiftZipPath = " + gzFilePath);

                // Covers both a pending download (null path) and a folder without the expected
                // file (empty path from the find methods).
                if (currentInfo == null || TextUtils.isEmpty(gzFilePath)) {
                    IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel GiftZipPath is empty,do after onAnimationEnd()");
                    onAnimationEnd();
                    return;
                }

                // Falls back to the current user's portrait, e.g. for a gift with no receiver.
                String userName = currentInfo.receiverPortrait;
                if (TextUtils.isEmpty(userName)) {

                    userName = currentUser.getPortrait();
                }
                GiftModels.ScoreWallSizeInfo.SpineGiftEvent event = new GiftModels.ScoreWallSizeInfo.SpineGiftEvent("start_play",gzFilePath, currentInfo.senderPortrait,userName, currentInfo.playExtra);

                event.extra(type)
                        .resId(id)
                        .giftId(currentInfo.giftId)
                        .receiverId(currentInfo.receiverId).senderId(currentInfo.senderId)
                        .spineGestureId(currentInfo.playExtra);
                IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel send SpineGiftEvent to Play");
                GiftEventBus.getDefault().post(event);
            }
        }).doOnNext(new ResultAction<String>() {
            @Override
            public void call(final String gzFilePath) {
                // Skipped for empty paths, since the first step has already ended the animation.
                if (TextUtils.isEmpty(gzFilePath)) {
                    return;
                }

                String userName = currentInfo.senderNick;
                boolean isBlessGift = currentInfo.matchGift;
                String giftName;

                // The banner is the sender nick followed by either comboText or the gift_send
                // string plus the gift name; with no combo and gift name "Rose", the text is nick
                // + gift_send + "Rose".
                if (TextUtils.isEmpty(currentInfo.comboText)) { //普通礼物名字
                    String base = AppContextHolder.getContext().getString(com.cyvozo.gift.R.string.gift_send);
                    giftName = base+currentInfo.giftName;
                } else {//连击礼物名字
                    giftName = currentInfo.comboText;
                }

                String contend = userName + giftName;
                BigGiftSenderNameEvent event = new BigGiftSenderNameEvent();
                event.senderName = contend;
                // Match gifts still send the event, but with show set to false.
                event.show = !isBlessGift;
                event.senderExtra = currentInfo.senderExtra;

                SpineHintModel hintModel = currentInfo.hintModel;
                if (hintModel != null) {
                    IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel hintModel != null");
                    // The hint model is the same object held by currentInfo and is changed in
                    // place to carry the sender.
                    hintModel.senderUser = currentInfo.sender;
                    event.hint = hintModel;
                }
                IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel send BigGiftSenderNameEvent to Play");
                GiftEventBus.getDefault().post(event);
            }
        }).onErrorReturn(new rx.functions.Func1<Throwable, String>() {
            @Override
            public String call(Throwable throwable) {
                IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "playWithModel onErrorReturn");
                onAnimationEnd();
                return null;
            }
        }).subscribe(new DefaultSubscriber<String>(FullScreenGiftPlayer.class.getSimpleName() + "playSpineGift()"));
    }

    /**
     * Casts by type(): 1 to SpineResourcesModel, 6 to SVGAResourceModel and 7 to MP4ResourceModel.
     * Any other type, a null model, a null extra or a null extra model gives null.
     */
    private BaseGiftExtraModel extractExtraModel(GiftResourceModel giftResourceModel) {

        if (giftResourceModel != null && giftResourceModel.extra != null) {
            switch (giftResourceModel.type()) {
                case 1:
                    SpineResourcesModel spineModel = (SpineResourcesModel) giftResourceModel;

                    BaseGiftExtraModel ext1 = spineModel.getExtraModel();
                    if (ext1 != null) {
                        return ext1;
                    }
                    break;
                case 6:
                    SVGAResourceModel model = (SVGAResourceModel) giftResourceModel;
                    BaseGiftExtraModel ext = model.getExtraModel();
                    if (ext != null) {
                        return ext;
                    }
                    break;
                case 7:
                    MP4ResourceModel model7 = (MP4ResourceModel) giftResourceModel;

                    BaseGiftExtraModel ext7 = model7.getExtraModel();
                    if (ext7 != null) {
                        return ext7;
                    }
                    break;
            }
        }


        return null;
    }

    /**
     * Picks the playable file inside the unpacked folder by type; for other types the folder path
     * itself is returned.
     */
    private String resolveFilePath(String key, int type) {
        String resPath = key;
        switch (type) {
            case 1:
                resPath = findBundleFile(key);
                break;
            case 6:
                resPath = findSvgaFile(key);
                break;
            case 7:
                resPath = findMp4File(key);
                break;
            default:
                break;
        }

        return resPath;
    }

    /**
     * 下载缺失的资源，成功后把当前动画重新放回等待队列
     */
    private void downloadSpine(final BaseGiftExtraModel giftAnimInfo) {
        // Switches on the extra model's type, not on the resource's type(). 0, 1 and 7 use the
        // spine downloader, 6 uses the gift downloader, and any other value starts no download.
        int type = giftAnimInfo.type;
        // Captured now because currentInfo may point at a later animation by the time the download
        // finishes.
        final AnimationInfo lostInfo = currentInfo;
        switch (type) {
            case 1:
            case 0:
            case 7:
                IKLog.d(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "addSpineLostGiftToQueue spine " + "downloadSpineZipResource" + "："
                        + currentGiftName() + " zip_url:" + giftAnimInfo.zip_url);
                SpineResourceDownloadManager.Companion.getInstance().download(giftAnimInfo, new fromQueueItemList() {
                    @Override
                    public void GiftWishUploadImageAdapter() {
                        if (lostInfo != null) {
                            int curCreatorId = currentCreatorId();
                            // Re-queued only if the room creator still matches the one recorded at
                            // queue time; 0 on both sides (no live room then or now) also counts
                            // as a match.
                            if (curCreatorId == lostInfo.roomCreatorUid) {
                                // lostInfo keeps its taskId stamp, so playAnimation accepts it
                                // again while taskId is unchanged. enqueueRunnable is posted
                                // without delay after onAnimationEnd's delayed finishRunnable, so
                                // the item is in pendingQueue first.
                                lostList.add(lostInfo);
                                onAnimationEnd();
                                mainHandler.post(enqueueRunnable);
                            } else {
                                onAnimationEnd();
                                IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "addSpineLostGiftToQueue_downloadSpineZipResource_oResult curCreatorId ="
                                        + curCreatorId
                                        + " != mCurrentAnimationInfo.roomCreatorUid" + lostInfo.roomCreatorUid);
                            }

                        } else {
                            onAnimationEnd();
                            IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "addSpineLostGiftToQueue_downloadSpineZipResource_oResult mCurrentAnimationInfo = null");
                        }
                    }

                    @Override
                    public void cancelAll() {
                        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "onDownFail："
                                + currentGiftName() + " zip_url:" + giftAnimInfo.zip_url);
                        // A failed download stops the player without re-queuing the animation.
                        endAnimPlayer();
                    }
                });
                break;

            case 6:
                IKLog.d(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "addSpineLostGiftToQueue svga " +
                        "downloadSpineZipResource"
                        + "：" + currentGiftName() + " zip_url:" + giftAnimInfo.zip_url);
                GiftResourceDownloadManager.getInstance().downloadGift(giftAnimInfo, new fromQueueItemList() {
                    @Override
                    public void GiftWishUploadImageAdapter() {
                        // This path re-queues without the room check or a null check on lostInfo;
                        // enqueueRunnable later skips null items.
                        lostList.add(lostInfo);
                        onAnimationEnd();
                        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "addSpineLostGiftToQueue SVGA_RESOURCE" + " add mCurrentAnimationInfo" + " then post " +
                                "lostSpineAnimationAddQueue");
                        mainHandler.post(enqueueRunnable);
                    }

                    @Override
                    public void cancelAll() {
                        IKLog.i(GIFTMESSAGE_FULLSCREENGIFTCONTAINERP, "onDownFail："
                                + currentGiftName() + " zip_url:" + giftAnimInfo.zip_url);
                        endAnimPlayer();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * The folder a resource type unpacks into: SVGA packages go to the svga folder, the others
     * (spine, mp4) to the spine folder, as the downloaders put them.
     */
    private static String typeDir(int type) {
        return type == 6 ? GiftResourceDownloadManager.getGiftPath(type) : SpineResourceDownloadManager.Companion.getInstance().getSpineFolder();
    }

    /**
     * Creator id of the current room, or 0 when there is no live room or no creator.
     */
    private static int currentCreatorId() {
        LiveModel live = RoomManager.ins().currentLive;
        return live == null || live.creator == null ? 0 : live.creator.id;
    }

    private void finishAnimation() {
        onAnimationEnd();
    }

    /**
     * Computed from getGiftPath(0) and cached; an empty result is computed again on the next call.
     */
    private String getResourceDir() {
        if (TextUtils.isEmpty(resourceDir)) {
            resourceDir = GiftResourceDownloadManager.getGiftPath(0);

        }

        return resourceDir;
    }

    /**
     * Returns true if the directory exists or mkdirs created it. A plain file at that path also
     * leads to mkdirs, which then returns false.
     */
    private boolean ensureDir() {
        File file = new File(getResourceDir());
        if (!file.exists() || !file.isDirectory()) {
            return file.mkdirs();
        } else {
            return true;
        }
    }

    /**
     * True from startPlay until finishRunnable, endAnimPlayer or release clears it.
     */
    public boolean isPlaying() {
        return playingFlag[0];
    }

    /**
     * False while a playType 1 animation runs or after a failed download, until an animation end
     * sets it again.
     */
    public boolean canPlay() {
        return canPlay;
    }

    /**
     * Returns without touching any queue when all queues are empty, and fullScreenQueue is never
     * filtered. Removing while iterating is allowed because ConcurrentLinkedQueue iterators are
     * weakly consistent.
     */
    public void removeByUserId(int userId) {
        if (isIdle()) {
            return;
        }
        // Messages without a sender are kept, and pendingQueue and the animation now playing are
        // left untouched.
        for (FullScreenGiftMsg msg : selfQueue) {
            if (msg.sender != null && msg.sender.id == userId) {
                selfQueue.remove(msg);
            }
        }

        for (FullScreenGiftMsg msg : matchQueue) {
            if (msg.sender != null && msg.sender.id == userId) {
                matchQueue.remove(msg);
            }
        }

        for (FullScreenGiftMsg msg : maxGiftQueue) {
            if (msg.sender != null && msg.sender.id == userId) {
                maxGiftQueue.remove(msg);
            }
        }

        for (FullScreenGiftMsg msg : bigGiftQueue) {
            if (msg.sender != null && msg.sender.id == userId) {
                bigGiftQueue.remove(msg);
            }
        }

        for (FullScreenGiftMsg msg : normalQueue) {
            if (msg.sender != null && msg.sender.id == userId) {
                normalQueue.remove(msg);
            }
        }
    }

    /**
     * Clears the playing flag, lostList and pendingQueue, removes every callback posted to
     * mainHandler (including finishRunnable and enqueueRunnable), then leaves the bus. The six
     * message queues keep their contents.
     */
    public void release() {

        playingFlag[0] = false;
        retryHelper.clear();
        lostList.clear();
        mainHandler.removeCallbacksAndMessages(null);
        pendingQueue.clear();
        GiftEventBus.getDefault().unregister(this);
    }

    /**
     * Returns the first entry in listFiles order whose name ends with "bundle", or an empty
     * string; debug builds show a toast when none is found.
     */
    private static String findBundleFile(String resDir) {
        File file = new File(resDir);
        File[] content = file.listFiles();
        String bundleFilePath = "";
        for (File current : content) {
            if (current.getName().endsWith("bundle")) {
                bundleFilePath = current.getAbsolutePath();
                break;
            }
        }

        if (AppEnv.isDebug() && TextUtils.isEmpty(bundleFilePath)) {
            ToastHelper.show("没找到资源 文件名不存在 bundle 结尾");
        }
        return bundleFilePath;
    }

    /**
     * Same search as findBundleFile, but for names ending in ".mp4".
     */
    private static String findMp4File(String resDir) {
        File file = new File(resDir);
        File[] content = file.listFiles();
        String mp4File = "";
        for (File current : content) {
            if (current.getName().endsWith(".mp4")) {
                mp4File = current.getAbsolutePath();
                break;
            }
        }

        if (AppEnv.isDebug() && TextUtils.isEmpty(mp4File)) {
            ToastHelper.show("没找到资源 文件名不存在 mp4 结尾");
        }
        return mp4File;
    }

    /**
     * Unlike the other two searches, returns an empty string when listFiles gives null or no
     * entries, and shows no toast.
     */
    private static String findSvgaFile(String resDir) {
        File file = new File(resDir);
        File[] content = file.listFiles();
        if (content == null || content.length == 0) {
            return "";
        }
        for (File current : content) {
            if (current.getName().endsWith(".svga")) {
                return current.getAbsolutePath();
            }
        }
        return "";
    }

    @Override
    public void onStart() {
        // Registers again after onStop, which unregisters; the check avoids a second registration
        // when the constructor has already registered.
        if (!GiftEventBus.getDefault().isRegistered(this)) {
            GiftEventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Full teardown through release, which also unregisters from the bus.
        release();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
        // Only bus delivery stops here; queued messages, pendingQueue and posted callbacks stay.
        // Resetting maxPriority lets the next ZipResLimitEvent set the duration.
        GiftEventBus.getDefault().unregister(this);
        maxPriority = 0;
    }
}
