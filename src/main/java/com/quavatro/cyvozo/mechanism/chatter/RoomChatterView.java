/*
 * Shows the current room's public chat in a vertical list whose height is capped, adding incoming
 * messages in batches rather than one at a time. onNewMessage accepts messages for the current
 * liveId that are not the user's own and queues them in pendingMessages from any thread. A
 * one-second periodic task posts UpdateTask to the main thread, where refreshMessages moves the
 * queue into messages and notifies the adapter, or shows a count tip when the user has scrolled
 * up. Type 15 and 58 messages skip the queue: they appear as a footer and are later appended by
 * flushTask. Event-bus registration and the periodic schedule follow window attach and detach.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.ChatWidthLimits;
import rx.Subscription;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.hasSupportDividerBeforeChildAt;
import com.galleza.lovepiggy.MainThreadPoster;
import com.galleza.lovepiggy.PinnedMessageTapEvent;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.setIconTintMode;
import com.galleza.lovepiggy.PublicChatMessageEvent;
import com.galleza.lovepiggy.CurrentAudioRoom;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.ui.view.PublicMessageTipView;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class RoomChatterView extends FrameLayout {

    /**
     * Milliseconds (5 s) after scrolling goes idle before resumeAutoScrollTask turns autoScroll
     * back on and jumps to the bottom.
     */
    private static final int SCROLL_BOTTOM_DELAY = 5 * 1000;
    private ScrollSpeedLinearLayoutManger layoutManager;
    private RoomChatterViewAdapter adapter;
    private RecyclerView recyclerView;
    private RoomChatterFooterView footerView;
    private PublicMessage pinnedMessage;
    private PublicMessageTipView tipView;
    /**
     * Passed to onMeasure as an AT_MOST limit, so the list grows with its content up to this
     * height; setMaxHeight takes effect on the next measure.
     */
    private int maxHeight = getResources().getDimensionPixelOffset(R.dimen.dimens_dip_230);
    /**
     * Set while a type 15 message waits out its 3-second delay; any other type 15 message that
     * arrives meanwhile is dropped, not queued. clearRoom resets it.
     */
    private boolean delayedMessagePending;

    /**
     * 标识是否接近底部，true的情况收新消息会自动滚动到底部
     */
    private boolean autoScroll = true;

    /**
     * 存储普通消息的列表
     */
    private final List<PublicMessage> messages = Collections.synchronizedList(new LinkedList<PublicMessage>());

    /**
     * Filled by onNewMessage and drained on the main thread into messages; its size is the count
     * shown by the new-message tip.
     */
    private final ConcurrentLinkedQueue<PublicMessage> pendingMessages = new ConcurrentLinkedQueue<PublicMessage>();
    /**
     * onNewMessage drops messages whose liveId differs from this value; clearRoom sets it to an
     * empty string.
     */
    private String liveId;

    /**
     * Passed to the parent's requestDisallowInterceptTouchEvent on every event; true while the
     * touch is within the list's width.
     */
    private boolean keepParentTouch = true;

    /**
     * 是否强制刷新列表
     */
    private boolean forceRefresh = false;

    /**
     * Null means no periodic schedule is running, which lets startPeriodic and stopPeriodic be
     * called repeatedly without stacking schedules.
     */
    private Subscription subscription;

    public RoomChatterView(@NonNull Context context) {
        super(context);
        setUpViews(context);
    }

    public RoomChatterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    public RoomChatterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpViews(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recomputed before each dispatch, so the parent may intercept a touch right of the list
        // but not one over it.
        updateTouchState(ev);
        getParent().requestDisallowInterceptTouchEvent(keepParentTouch);
        return super.dispatchTouchEvent(ev);
    }

    private void updateTouchState(MotionEvent event) {
        if (recyclerView == null || event == null) {
            return;
        }
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Example: list width 600 px and a touch at x = 650 gives false, so the parent may
        // intercept; at x = 400 the parent is told not to.
        if (event.getX() > params.width) {
            keepParentTouch = false;
        } else {
            keepParentTouch = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is discarded, so the view never measures taller than maxHeight.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs from every constructor; inflates the layout, configures the list and seeds messages
     * from the room's existing history.
     */
    private void setUpViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_chatter, this);
        tipView = findViewById(R.id.room_chatter_tip);
        recyclerView = findViewById(R.id.room_chatter_recycler_view);
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        // This width is also the boundary updateTouchState compares touches against.
        params.width = ChatWidthLimits.getMaxWidth();
        recyclerView.setLayoutParams(params);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RoomChatterViewDecoration((int) AndroidUnit.DP.toPx(10.0F)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.updateSpeed();

        recyclerView.setLayoutManager(layoutManager);
        // Seeded from CurrentAudioRoom so a newly created view shows earlier messages, and trimmed
        // before the adapter receives the list.
        messages.clear();
        messages.addAll(CurrentAudioRoom.getInstance().getMessages());
        trimMessages();
        adapter = new RoomChatterViewAdapter(context);
        adapter.setItems(messages);
        recyclerView.setAdapter(adapter);
        // With two or fewer items there is nothing to scroll, so the jump is skipped.
        if (messages.size() > 2) {
            scrollToBottom();
        }
    }


    private void startPeriodic() {
        if (subscription == null) {
            // First run after 1000 ms, then every 1000 ms on the computation scheduler;
            // PeriodicTask only posts work, so the list is changed on the main thread.
            this.subscription = RxExecutors.Computation
                    .schedulePeriodically(periodicTask, 1000, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopPeriodic() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void resetRoom(boolean isClean) {
        clearRoom(isClean);
    }

    public void setInnerFadingEdgeLength(int length) {
        if (recyclerView != null) {
            recyclerView.setFadingEdgeLength(length);
        }
    }

    /** Whether the room is a public one (live type "public"), as the room page sets it. */
    private boolean publicMode;

    public void setPublicMode(boolean publicMode) {
        this.publicMode = publicMode;
    }

    public boolean isPublicMode() {
        return publicMode;
    }

    /**
     * When the list is empty the room's history is queued again and flushed, but
     * flushPending(false) only shows it while autoScroll is true; otherwise it waits for a later
     * refresh.
     */
    public void setLiveId(String liveId) {
        this.liveId = liveId;
        if (messages.isEmpty()) {
            pendingMessages.addAll(CurrentAudioRoom.getInstance().getMessages());
            flushPending(false);
        }
    }

    public void setInnerOnTouchListener(View.OnTouchListener touchListener) {
        if (recyclerView != null) {
            recyclerView.setOnTouchListener(touchListener);
        }
    }


    public void setRoomChatterItemClickListener(RoomChatterViewAdapter.MessageClickListener listener) {
        if (adapter != null) adapter.setMessageClickListener(listener);
    }

    /**
     * Jumps, then smooth-scrolls to the adapter's last index, and hides the tip because the newest
     * messages are now in view.
     */
    private void scrollToBottom() {
        int itemCount = adapter.getItemCount() - 1;
        recyclerView.scrollToPosition(itemCount);
        layoutManager.smoothScrollToPosition(recyclerView, null, itemCount);
        if (tipView.getVisibility() == View.VISIBLE) {
            tipView.hide();
        }
    }

    /**
     * With hasClosed false this cancels the pending resume, commits any footer, stops polling,
     * clears liveId, queue, list and adapter, then restarts polling; with hasClosed true only the
     * flags are reset.
     */
    public void clearRoom(boolean hasClosed) {
        // autoScroll is false during the reset, so commitPinnedMessage does not scroll; it is set
        // back to true at the end.
        autoScroll = false;
        delayedMessagePending = false;
        if (!hasClosed && adapter != null) {
            MainThreadPoster.remove(resumeAutoScrollTask);

            // Done before clearing so the footer is hidden and pinnedMessage is null; the appended
            // item is then cleared with everything else.
            commitPinnedMessage();

            stopPeriodic();
            liveId = "";
            pendingMessages.clear();
            messages.clear();
            adapter.clear();
            adapter.clearCache();
            adapter.notifyDataSetChanged();

            startPeriodic();
        }
        autoScroll = true;
    }

    /**
     * The posted task classes below hold the view through a WeakReference, so a pending post does
     * not keep a detached view in memory, and each does nothing once the view is collected.
     */
    private final ResumeAutoScrollTask resumeAutoScrollTask = new ResumeAutoScrollTask(this);

    private void showPinnedMessage(PublicMessage message) {
        if (message == null || adapter == null || layoutManager == null) {
            return;
        }
        // A footer is already showing, so flushTask is moved to the next main-thread pass instead
        // of its timeout.
        if (pinnedMessage != null) {
            MainThreadPoster.remove(flushTask);
            MainThreadPoster.post(flushTask);
        }
        // Overwrites the message's type with 52 before binding; commitPinnedMessage later appends
        // this same object to messages.
        message.type = 52;
        if (footerView == null) {
            footerView = new RoomChatterFooterView(getContext());
            footerView.setData(message);
        } else {
            footerView.setData(message);
        }
        adapter.setFooterView(footerView);
        scrollToBottom();
        FollowHintModel hintModel = message.followHintModel;
        pinnedMessage = message;
        // Example: delayTime 4 commits the footer after 4000 ms; a missing hint model or a
        // delayTime of 0 uses 10000 ms.
        if (hintModel != null && hintModel.delayTime > 0) {
            MainThreadPoster.postDelayed(flushTask, TimeUnit.SECONDS.toMillis(hintModel.delayTime));
        } else {
            MainThreadPoster.postDelayed(flushTask, TimeUnit.SECONDS.toMillis(10));
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }


    private void refreshMessages() {
        flushPending(false);
        updateNewMessageTip();
    }

    /**
     * Messages still queued here were held back because autoScroll was false; the tip shows their
     * count if the list can scroll further down, otherwise the list scrolls to the bottom.
     */
    private void updateNewMessageTip() {
        int size = pendingMessages.size();
        if (size <= 0) return;

        if (recyclerView.canScrollVertically(1)) {
            tipView.setCount(size);
            if (tipView.getVisibility() != View.VISIBLE) {
                tipView.show();
            }
        } else {
            scrollToBottom();
        }
    }

    private void flushPending(boolean flushAnyway) {
        // flushAnyway bypasses the autoScroll check, so messages are applied even while the user
        // is scrolling.
        if (flushAnyway || autoScroll) {
            if (CollectionHelpers.isEmpty(pendingMessages)) {
                return;
            }

            int oldCount = messages.size();
            int addedCount = 0;
            PublicMessage pending;
            while ((pending = pendingMessages.poll()) != null) {
                messages.add(pending);
                addedCount++;
            }
            trimMessages();

            // A full refresh is used when forced, when fewer than 5 items were present, or while a
            // footer is showing; otherwise only the new range is inserted. Example: 10 items and 3
            // new ones give notifyItemRangeInserted(10, 3).
            if (forceRefresh) {
                adapter.notifyDataSetChanged();
            } else if (oldCount < 5) {
                adapter.notifyDataSetChanged();
            } else if (pinnedMessage != null) {
                adapter.notifyDataSetChanged();
            } else {
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                // Running animations are finished before the range insert is posted.
                if (itemAnimator != null) {
                    itemAnimator.endAnimations();
                }
                adapter.notifyItemRangeInserted(oldCount, addedCount);
            }

            scrollToBottom();
        }
    }

    /**
     * Logs the size on every call; from 6000 items up, only the newest 3000 are kept. Example:
     * 6200 items remove the first 3200, leaving 3000.
     */
    private void trimMessages() {
        int count = messages.size();
        IKLog.i("limitCapital:size = " + count);
        if (count >= 6000) {
            messages.subList(0, count - 3000).clear();
        }
    }

    /**
     * Always hides the footer; a pinned message then becomes an ordinary last item, with a scroll
     * only while autoScroll is true, and pinnedMessage is cleared so the next footer does not
     * trigger an early commit.
     */
    private void commitPinnedMessage() {
        adapter.hideFooterView();
        if (pinnedMessage == null) {
            return;
        }

        messages.add(pinnedMessage);
        trimMessages();
        adapter.notifyItemInserted(messages.size() - 1);

        if (autoScroll) {
            scrollToBottom();
        }
        pinnedMessage = null;
    }

    /**
     * Runs on the computation thread; returning on an empty queue avoids a main-thread post every
     * second while the room is quiet.
     */
    private void postFlush() {
        if (CollectionHelpers.isEmpty(pendingMessages)) {
            return;
        }

        MainThreadPoster.post(new UpdateTask(this));

    }


    public void onEvent(PublicChatMessageEvent message) {
        if (message == null) {
            return;
        }

        onNewMessage(message.message);
    }

    public void onNewMessage(PublicMessage message) {

        // Drops null messages, messages from another room and the user's own messages, logging
        // each drop.
        if ((message == null) || !message.liveId.equals(liveId) || CurrentAudioRoom.getInstance().isSelfMessage(message)) {
            IKLog.i("RoomChatterView onNewMessage(PublicMessage) mLiveId=%s, msg.liveId=%s, not equal, return", liveId,
                    message != null ? message.liveId : null);
            return;
        }
        int messageType = message.type;

        // Type 15 is shown as a footer after 3 s, one at a time; type 58 is shown as a footer on
        // the next main-thread pass; all other types are queued for the periodic flush.
        if (messageType == 15) {
            if (delayedMessagePending) {
                return;
            }
            delayedMessagePending = true;
            MainThreadPoster.postDelayed(new DelayedMessageTask(this, message),
                    TimeUnit.SECONDS.toMillis(3));
        } else if (messageType == 58) {
            MainThreadPoster.post(new DelayedMessageTask(this, message));
        } else {
            pendingMessages.offer(message);
        }

    }

    public void onEventMainThread(PinnedMessageTapEvent message) {
        if (message == null) return;

        // flushTask is cancelled so the tapped footer is not appended later, then the message is
        // removed from the adapter.
        if (message.message != null && adapter != null) {
            MainThreadPoster.remove(flushTask);
            adapter.hideFooterView();

            adapter.removeMessage(message.message);

        }
    }

    public void onEventMainThread(hasSupportDividerBeforeChildAt message) {
        if (message == null || messages == null || messages.size() <= 0) return;

        // Removes every item whose sender id equals the event's uid, then refreshes the whole list
        // because the positions removed are not tracked.
        Iterator<PublicMessage> iterator = messages.iterator();
        while (iterator.hasNext()) {
            PublicMessage item = iterator.next();
            if (item.fromUser.id == message.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder.uid) {
                iterator.remove();
            }
        }

        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(@SuppressWarnings("unused") setIconTintMode message) {
        // Drains the queue whatever autoScroll is, then does a full refresh and scrolls to the
        // bottom.
        if (CollectionHelpers.isEmpty(pendingMessages)) return;

        PublicMessage pending;
        while ((pending = pendingMessages.poll()) != null) {
            messages.add(pending);
        }
        trimMessages();
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * 滑动时暂停自动滚动，停止滑动后延时恢复
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Any state change while the list is at the bottom turns autoScroll on and applies the
            // queued messages at once.
            if (!recyclerView.canScrollVertically(1)) {
                autoScroll = true;
                refreshMessages();
            }

            // Going idle restarts the 5-second timer, so autoScroll only returns after the list
            // has stayed idle that long; dragging or settling turns it off so new messages wait in
            // the queue.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                MainThreadPoster.remove(resumeAutoScrollTask);
                MainThreadPoster.postDelayed(resumeAutoScrollTask, SCROLL_BOTTOM_DELAY);
            } else if ((newState == RecyclerView.SCROLL_STATE_DRAGGING) || (newState == RecyclerView.SCROLL_STATE_SETTLING)) {
                autoScroll = false;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    private final FlushTask flushTask = new FlushTask(this);

    private final PeriodicTask periodicTask = new PeriodicTask(this);

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and stopping the schedule on detach means a detached view neither gets
        // events nor polls; onAttachedToWindow reverses both.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }

        stopPeriodic();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
        startPeriodic();
    }


    public void onEventMainThread(RoomLifeCycleEvent event) {
        if (event == null) {
            return;
        }
        if (recyclerView != null) {
            // The item animator is removed while the room is not resumed and replaced by a new one
            // on resume.
            if (!event.resume) {
                recyclerView.setItemAnimator(null);
            } else {
                recyclerView.setItemAnimator(new DefaultItemAnimator());
            }
        }
    }


    static class ResumeAutoScrollTask implements Runnable {
        private final WeakReference<RoomChatterView> viewRef;

        ResumeAutoScrollTask(RoomChatterView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = this.viewRef.get();
            if (view != null) {
                view.autoScroll = true;
                scrollToBottomFrom(view);
            }
        }
    }

    static class FlushTask implements Runnable {
        private final WeakReference<RoomChatterView> viewRef;

        FlushTask(RoomChatterView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = this.viewRef.get();
            if (view != null) {
                view.commitPinnedMessage();
            }
        }
    }

    static class PeriodicTask implements Runnable {
        private final WeakReference<RoomChatterView> viewRef;

        PeriodicTask(RoomChatterView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = this.viewRef.get();
            if (view != null) {
                view.postFlush();
            }
        }
    }

    static class UpdateTask implements Runnable {
        private final WeakReference<RoomChatterView> viewRef;

        UpdateTask(RoomChatterView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = this.viewRef.get();
            if (view != null) {
                view.refreshMessages();
            }
        }
    }

    static class DelayedMessageTask implements Runnable {
        private final PublicMessage message;
        private final WeakReference<RoomChatterView> viewRef;

        DelayedMessageTask(RoomChatterView view, PublicMessage message) {
            this.viewRef = new WeakReference<>(view);
            this.message = message;
        }

        @Override
        public void run() {
            RoomChatterView view = this.viewRef.get();
            if (view != null) {
                view.showPinnedMessage(this.message);
            }
        }
    }

    private static void scrollToBottomFrom(RoomChatterView view) {
        view.scrollToBottom();
    }
}
