package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads the notes of one tag and then polls for new ones. cancel(play) loads the newest list
 * (handed on through onList) and, when play is set, starts polling; cancel() starts polling;
 * stop() ends it; release() also drops the listener. Each poll asks for notes after the
 * sync_key_poll of the last answer and waits the server's no_new_time (seconds) before the next
 * one. New notes are handed on one by one, oldest first, through onItem. Runs on the main thread.
 */
public class NotesRequest {

    public interface NotesLoadListener {
        void onError(Throwable e);

        void onItem(HomeNotesContentModel.HomeNotesItemData data);

        void onList(ArrayList<HomeNotesContentModel.HomeNotesItemData> data);
    }

    private static final int LIST_COUNT = 20;
    private static final int POLL_COUNT = 10;
    private static final long DEFAULT_DELAY_MILLIS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NotesLoadListener listener;
    /** Sent as view_id: 1 for the notes shown on the hot page, 0 for the notes page. */
    private final boolean hotPage;
    private final int tagId;
    private long syncKeyPull;
    private long syncKeyPoll;
    private int noNewTime;
    private long delayMillis = DEFAULT_DELAY_MILLIS;
    private boolean polling;
    private Subscription listSubscription;
    private Subscription pollSubscription;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };

    public NotesRequest(NotesLoadListener listener, boolean hotPage, int tagId) {
        this.listener = listener;
        this.hotPage = hotPage;
        this.tagId = tagId;
    }

    /** Loads the newest list; with play set, polling starts once it is in. */
    public void cancel(final boolean play) {
        stop();
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = HomeContentNetManager.getNotesContent(0L, 0L, 0, LIST_COUNT, tagId, hotPage ? 1 : 0)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Subscriber<HomeNotesContentModel>() {
                    @Override
                    public void onNext(HomeNotesContentModel model) {
                        readKeys(model);
                        if (listener != null) {
                            listener.onList(model == null || model.list == null
                                    ? new ArrayList<HomeNotesContentModel.HomeNotesItemData>() : model.list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        IKLog.d("NotesRequest/list error = " + e.getMessage());
                        if (listener != null) {
                            listener.onError(e);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (play) {
                            cancel();
                        }
                    }
                });
    }

    /** Starts polling for new notes. */
    public void cancel() {
        if (polling) {
            return;
        }
        polling = true;
        handler.removeCallbacks(pollTask);
        handler.postDelayed(pollTask, delayMillis);
    }

    /** Ends polling; the keys are kept, so cancel() carries on where it stopped. */
    public void stop() {
        polling = false;
        handler.removeCallbacks(pollTask);
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }
    }

    public void release() {
        stop();
        if (listSubscription != null) {
            listSubscription.unsubscribe();
            listSubscription = null;
        }
        listener = null;
    }

    private void poll() {
        if (!polling) {
            return;
        }
        pollSubscription = HomeContentNetManager.getNotesContent(syncKeyPull, syncKeyPoll, noNewTime, POLL_COUNT, tagId, hotPage ? 1 : 0)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Subscriber<HomeNotesContentModel>() {
                    @Override
                    public void onNext(HomeNotesContentModel model) {
                        readKeys(model);
                        if (model == null || model.list == null || listener == null) {
                            return;
                        }
                        // The server lists the newest first; each note is put first in turn, so
                        // the oldest goes in first.
                        for (int i = model.list.size() - 1; i >= 0; i--) {
                            HomeNotesContentModel.HomeNotesItemData item = model.list.get(i);
                            if (item != null && listener != null) {
                                listener.onItem(item);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        IKLog.d("NotesRequest/poll error = " + e.getMessage());
                        next();
                    }

                    @Override
                    public void onCompleted() {
                        next();
                    }
                });
    }

    private void next() {
        if (polling) {
            handler.removeCallbacks(pollTask);
            handler.postDelayed(pollTask, delayMillis);
        }
    }

    private void readKeys(HomeNotesContentModel model) {
        if (model == null) {
            return;
        }
        if (model.sync_key_pull != 0) {
            syncKeyPull = model.sync_key_pull;
        }
        if (model.sync_key_poll != 0) {
            syncKeyPoll = model.sync_key_poll;
        }
        noNewTime = model.no_new_time;
        delayMillis = model.no_new_time > 0 ? model.no_new_time * 1000L : DEFAULT_DELAY_MILLIS;
    }
}
