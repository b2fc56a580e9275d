/*
 * Hosts a live room's gift and event views inside one RelativeLayout, built from a
 * CommercialEventController, a sendQueue and a sendQueueTitle adapter. setup() records the room
 * type and calls bind(), which releases the previous controller and queue, creates new ones and
 * clears all child views. build() or options().apply() then add the child views; both read the
 * objects bind created, so they must run after it. start(), resume(), pause() and release()
 * register this view with EventBusManager or remove it, and pass the lifecycle on to the queue,
 * controller and adapter. seatUsers and currentTask persist across binds: seat views are added
 * again whenever the queue view is rebuilt.
 */
package com.cyvozo.gift.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galleza.lovepiggy.CommercialEventController;
import com.galleza.lovepiggy.DelegateRequest;
import com.galleza.lovepiggy.DelegateRoomType;
import com.galleza.lovepiggy.EventBusManager;
import com.galleza.lovepiggy.GiftChannelType;
import com.galleza.lovepiggy.MediaSessionCompatApi21$CallbackProxy;
import com.galleza.lovepiggy.UserEnterEvent;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.sendQueue;
import com.galleza.lovepiggy.sendQueueTitle;
import com.cyvozo.gift.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;


public class CommercialDelegate extends RelativeLayout {
    private CommercialEventController eventHandler;
    private sendQueue queue;
    private sendQueueTitle adapter;
    public String cancelText;
    private DelegateRequest request;
    /**
     * Read by bind(): DEFAULT selects DOUBLE_CHANNEL and any other value selects
     * MULTI_LIVE_CHANNEL.
     */
    private DelegateRoomType roomType = DelegateRoomType.DEFAULT;
    /**
     * Task.stop() compares itself with this field, so only the Task created by the latest load()
     * can pause the delegate.
     */
    private Task currentTask;
    /**
     * Kept across bind() and release(), so addQueueView() can add a combo view for every seat
     * again after a rebind.
     */
    private final Set<Integer> seatUsers = new HashSet<>();

    public CommercialDelegate(Context context) {
        super(context);
    }

    public CommercialDelegate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommercialDelegate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the controller and queue rather than reusing them, and removes every child view, so
     * the add*View methods must run again afterwards; returns this for chaining.
     */
    public CommercialDelegate bind(sendQueueTitle adapter,
                                    String cancelText,
                                    UserModel userCache,
                                    UserModel selfInfo,
                                    String liveId) {
        this.adapter = adapter;
        this.cancelText = cancelText;

        // The old controller and queue are shut down before the fields are overwritten, because
        // they cannot be reached once replaced.
        if (eventHandler != null) {
            eventHandler.releaseEvents();
        }
        if (queue != null) {
            queue.stopAll();
        }
        eventHandler = new CommercialEventController(getContext(),
                selfInfo,
                userCache,
                cancelText, adapter);
        // Uses roomType as it stands at this call, which is why setup() assigns it first; for
        // example, setup(..., null) yields DEFAULT and therefore DOUBLE_CHANNEL.
        queue = new sendQueue(getContext(),
                roomType == DelegateRoomType.DEFAULT ? GiftChannelType.DOUBLE_CHANNEL : GiftChannelType.MULTI_LIVE_CHANNEL,
                userCache,
                liveId);
        adapter.setToken(liveId);

        // If removing the views fails, the message is logged at debug level and bind still returns
        // this.
        try {
            removeAllViews();
        } catch (Exception ignored) {
            IKLog.d(ignored.getMessage());
        }
        return this;
    }

    /**
     * Each part is skipped when its object is null; the first model goes to the queue and the
     * second to the controller.
     */
    public CommercialDelegate bindUsers(UserModel userCacheModel, UserModel uerInfo) {
        if (eventHandler != null) {
            eventHandler.updateSelfInfo(uerInfo);
        }
        if (queue != null) {
            queue.setUser(userCacheModel);
        }
        return this;
    }

    /**
     * Binds the delegate to room liveId with its creator and the current user (uid), keeping the
     * adapter it has (a new one the first time). The views are added by build() or options().apply().
     */
    public CommercialDelegate setup(DelegateRequest request, String liveId, UserModel creator, int uid,
                                    DelegateRoomType roomType) {
        this.request = request;
        // Assigned before bind() because bind() reads it to pick the channel type.
        this.roomType = roomType == null ? DelegateRoomType.DEFAULT : roomType;
        UserModel self = UserManager.getInstance().getUser();
        // cancelText is passed back unchanged, so it keeps its last value, which is null on the
        // first setup; after release() the adapter is null, so a new one is created here.
        return bind(adapter != null ? adapter : new sendQueueTitle(), cancelText, creator, self, liveId);
    }

    /** Adds the event, queue and secondary views after setup. */
    public CommercialDelegate build() {
        return addEventView().addQueueView().addSecondaryView();
    }

    /**
     * Same as build(), under the name the room's other host uses; views already built since the
     * last bind (options().apply() builds them) stay as they are.
     */
    public CommercialDelegate init() {
        // bind() removes all children, so the first call after a bind builds the views and later
        // calls return without adding duplicates.
        return getChildCount() > 0 ? this : build();
    }

    public Options options() {
        return new Options();
    }

    public DelegateRequest getRequest() {
        return request;
    }

    public DelegateRoomType getRoomType() {
        return roomType;
    }

    /** Starts the delegate for the room it was set up for; getCurrentTask() stops it again. */
    public void load() {
        // Replacing the task makes any earlier Task's stop() do nothing.
        currentTask = new Task();
        start();
    }

    public Task getCurrentTask() {
        return currentTask;
    }

    /** Gives the delegate the room's (new) creator; the current user is uid. */
    public CommercialDelegate setCreator(UserModel creator, int uid) {
        UserModel self = UserManager.getInstance().getUser();
        // If UserManager has no user, or has one whose id is not uid, the controller's current
        // self info is used; with no controller, the UserManager value (possibly null) is passed
        // on.
        if ((self == null || self.id != uid) && eventHandler != null) {
            self = eventHandler.getSelfInfo();
        }
        return bindUsers(creator, self);
    }

    /** Shows the messages handed to the delegate; null before setup and after release. */
    public CommercialEventController getEffectHandler() {
        return eventHandler;
    }

    public sendQueueTitle getAdapter() {
        return this.adapter;
    }

    /**
     * Requires bind() first, because eventHandler is used without a null check.
     */
    public CommercialDelegate addEventView() {
        RelativeLayout.LayoutParams para;
        para = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View giftEmojiView = eventHandler.getEventView();

        if (giftEmojiView != null) {
            addView(giftEmojiView, para);
        }
        return this;
    }

    /**
     * The users on the room's seats: in a multi room, combos show only for these receivers, each
     * with its own queue; one who left the seats loses it.
     */
    public void setSeatUsers(Collection<Integer> uids) {
        // Loops over a copy because removing from seatUsers while iterating it would throw
        // ConcurrentModificationException. An id is removed from the set even when queue is null,
        // since remove() runs before the null check.
        for (Integer uid : new HashSet<>(seatUsers)) {
            if (!uids.contains(uid) && seatUsers.remove(uid) && queue != null) {
                queue.consumeContinueGift(uid);
            }
        }
        // add() returns false for ids already seated, so each id gets one view; for example, seats
        // {1,2} followed by new seats {2,3} consume 1, add 3 and leave 2 alone.
        for (Integer uid : uids) {
            if (seatUsers.add(uid) && queue != null) {
                queue.addContinueGiftView(uid, this);
            }
        }
    }

    public CommercialDelegate setEventIndex(int index) {
        if (eventHandler != null) {
            eventHandler.setIndex(index);
        }
        return this;
    }

    /**
     * Requires bind() first, because queue and adapter are used without null checks.
     */
    public CommercialDelegate addQueueView() {
        LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        para.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dimens_dip_5);
        para.addRule(RelativeLayout.CENTER_VERTICAL); // 居中
        ViewGroup queueView = queue.createContinueGiftView();
        adapter.setContinueQueue(queue.createReceiver());
        // Adds again the per-seat views for users seated before this build, including those set
        // while queue was null.
        for (int uid : seatUsers) {
            queue.addContinueGiftView(uid, this);
        }
        if (queueView != null) {
            addView(queueView, para);
        }
        return this;
    }

    /**
     * Requires bind() first; Options.apply() does not call this method.
     */
    public CommercialDelegate addSecondaryView() {
        ViewGroup secondaryView = queue.createFullScreenGift();
        adapter.setQueue(queue.getPresenter());
        if (secondaryView != null) {
            addView(secondaryView);
        }
        return this;
    }

    /**
     * Delivered only while this view is registered with EventBusManager, that is, between start()
     * or resume() and pause() or release().
     */
    public void onEventMainThread(final UserEnterEvent title) {
        if (eventHandler != null && eventHandler.isEnterRoomEnabled()) {
            MediaSessionCompatApi21$CallbackProxy.post(new Runnable() {
                @Override
                public void run() {
                    // The controller is checked again inside the posted runnable because release()
                    // may set it to null before the runnable runs.
                    EventBusManager.getInstance().removeStickyEvent(title);
                    if (eventHandler != null) {
                        eventHandler.showEnterRoom(title);
                    }
                }
            });
        }
    }

    /**
     * Registers only when not already registered, so repeated start() or resume() calls do not
     * register twice.
     */
    public void start() {
        if (!EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
        if (queue != null) {
            queue.cancel();
        }
        if (adapter != null) {
            adapter.cancel();
        }
    }

    public void resume() {
        if (!EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().register(this);
        }
        if (queue != null) {
            queue.resumeAll();
        }
        if (adapter != null) {
            adapter.cancelAll();
        }
    }

    /**
     * After unregistering, enter events are no longer delivered until start() or resume() runs.
     */
    public void pause() {
        if (EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().unregister(this);
        }
        if (queue != null) {
            queue.pauseAll();
        }
        if (eventHandler != null) {
            eventHandler.pauseEvents();
        }
        if (adapter != null) {
            adapter.onStop();
        }
    }

    /**
     * Every field is set to null after its object is shut down, so getEffectHandler() returns
     * null, and build() would fail until setup() or bind() runs again.
     */
    public void release() {
        if (EventBusManager.getInstance().isRegistered(this)) {
            EventBusManager.getInstance().unregister(this);
        }
        if (queue != null) {
            queue.stopAll();
        }
        queue = null;

        if (eventHandler != null) {
            eventHandler.releaseEvents();
        }
        eventHandler = null;
        if (adapter != null) {
            adapter.onDestroy();
        }
        adapter = null;
        currentTask = null;
        try {
            removeAllViews();
        } catch (Exception ignored) {
            IKLog.d(ignored.getMessage());
        }
    }

    /**
     * How the views of the room's own delegate are added: the event and combo views, the style
     * being the event view's layer index. The full-screen effect is the other delegate's
     * (addSecondaryView), so that each gift plays once.
     */
    public class Options {
        /**
         * Stays 0 when setStyle() is not called.
         */
        private int style;

        public Options setStyle(int style) {
            this.style = style;
            return this;
        }

        public CommercialDelegate apply() {
            // The controller index is set after the views are added; no secondary view is added
            // here.
            return addEventView().addQueueView().setEventIndex(style);
        }
    }

    /** The running load of the delegate (from load() to stop()). */
    public class Task {
        public void stop() {
            // currentTask is cleared before pause(), so calling stop() again on the same task does
            // nothing.
            if (currentTask == this) {
                currentTask = null;
                pause();
            }
        }
    }
}
