/*
 * Drives a periodic UI tick for gift display and turns incoming public messages into gift
 * sessions. start() schedules PeriodicPoster on the computation scheduler with an initial delay of
 * 550 ms and a 300 ms period. Each tick posts updateTask to a main-looper Handler, so
 * Listener.onUpdate() always runs on the main thread, and only while a listener is still reachable
 * through the weak reference. stop() drops pending posts and the listener but leaves the schedule
 * running; only cancelUpdates() ends the subscription, so a full shutdown needs both. buildSession
 * copies message and gift fields into a new GiftSession.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.room.entity.SubResModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;

import rx.Subscription;
import java.util.concurrent.TimeUnit;

public final class GiftTimerManager {
    private static GiftTimerManager instance;
    /**
     * Shared by every tick; because it is private and static, removeCallbacksAndMessages(null) in
     * stop() clears only what this class posted.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private Subscription subscription;
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (GiftTimerManager.this.hasListener()) {
                ((Listener) GiftTimerManager.this.listenerRef.get()).onUpdate();
            }
        }
    };
    /**
     * Held weakly so the manager never keeps a listener alive; a collected listener makes ticks
     * silent no-ops.
     */
    private WeakReference<Listener> listenerRef;

    private GiftTimerManager() {
    }

    public interface Listener {
        void onUpdate();
    }

    static class SingletonHolder {
        private static final GiftTimerManager INSTANCE = new GiftTimerManager();

        static GiftTimerManager getInstance() {
            return INSTANCE;
        }
    }

    // Posts the update task to the main thread on every tick of the periodic schedule
    class PeriodicPoster implements Runnable {
        private PeriodicPoster() {
        }

        @Override
        public void run() {
            GiftTimerManager.handler.post(GiftTimerManager.this.updateTask);
        }
    }

    /**
     * Both paths return the one holder instance, which is created when SingletonHolder is first
     * initialized.
     */
    public static GiftTimerManager getInstance() {
        if (instance == null) {
            instance = SingletonHolder.getInstance();
        }
        return instance;
    }

    public void start() {
        // Repeated calls while subscribed are no-ops, so ticks never stack up.
        if (subscription == null) {
            subscription = RxExecutors.Computation.schedulePeriodically(new PeriodicPoster(), 550, 300, TimeUnit.MILLISECONDS);
        }
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.listenerRef = null;
    }

    public void cancelUpdates() {
        if (subscription != null) {
            subscription.unsubscribe();
            // Cleared so a later start() can schedule again.
            subscription = null;
        }
    }

    /**
     * Returns null whenever buildSession does, that is for a null message or a message without a
     * gift.
     */
    public GiftSession createSession(PublicMessage msg, boolean isSelf) {
        GiftSession session = buildSession(msg);
        if (session != null) {
            session.isSelf = isSelf;
        }
        return session;
    }

    public GiftSession buildSession(PublicMessage msg) {
        if (msg == null) {
            IKLog.i("RoomMsgTimerManager_GiftMessage_onGiftReceived", "msg = null", new Object[0]);
            return null;
        }
        ServerGiftModel gift = msg.gift;
        GiftSession gsession;
        if (gift == null) {
            return null;
        }
        gsession = new GiftSession();
        gsession.type = msg.type;
        gsession.content = msg.content;
        gsession.fromUser = msg.fromUser;
        gsession.toUser = msg.toUser;
        gsession.ec = msg.ec;
        gsession.giftId = gift.id;
        gsession.resId = gift.res_id;
        gsession.seq = gift.seq;
        gsession.giftName = gift.name;
        gsession.gold = gift.gold;
        gsession.showState = gift.show_state;
        SubResModel subModel = gift.sub_res;
        // gift.sub_res is read without a check, so a gift must carry a sub-resource model here.
        gsession.bundle = subModel.bundle;
        gsession.bundleEffectId = subModel.bundle_effect_id;
        gsession.channel = subModel.channel;
        gsession.gestureSwitch = gift.gesture_switch;
        gsession.gestureResource = gift.gesture_resource;
        gsession.spineHintModel = msg.mSpineHintModel;
        gsession.noClrSc = gift.no_clr_sc;
        // Runs after the copy of msg.type, so the session ends up with the gift's type.
        gsession.type = gift.type;
        return gsession;
    }

    public void setListener(Listener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }

    /**
     * False before any setListener, after stop(), or once the listener has been garbage-collected.
     */
    private boolean hasListener() {
        return (this.listenerRef == null || this.listenerRef.get() == null) ? false : true;
    }
}
