/*
 * Both refresh and loadMore go through load, which cancels any list request still running, asks
 * for PAGE_SIZE users from the paging offset, and in its subscriber updates start, hasMore and
 * loading before calling the listener. These fields are shared by successive loads, so only the
 * latest list request may change them. setSwitch stands apart: its requests are neither kept nor
 * cancelled, and each one reports only through onSwitchResult. A null listener drops the results
 * but the paging state is still updated.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.notification.model.NotifyFansListParam;
import com.quavatro.cyvozo.business.main.notification.model.NotifyUser;
import com.quavatro.cyvozo.business.main.notification.model.SwitchNotifyParam;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;

/**
 * Loads the list of followed users with their live-notify switch (link_notify_list), page by page,
 * and turns a user's switch on or off (link_notify_switch). Results go to the attached
 * FansListContract.Listener on the main thread.
 */
public class FansListPresenter {

    /**
     * Used both as the count asked for and as the test for a further page: a page of exactly 20
     * users means more may follow.
     */
    private static final int PAGE_SIZE = 20;

    /** One page of link_notify_list: the users with their switch. */
    public static class FansListModel extends BaseModel {
        public ArrayList<NotifyUser> users;
    }

    private FansListContract.Listener listener;
    /**
     * Offset of the next page, equal to the number of users received since the last refresh.
     */
    private int start;
    /**
     * False at first, so loadMore does nothing until a refresh has returned a full page.
     */
    private boolean hasMore;
    /**
     * Set in load and cleared only in onNext or onError; a cancelled request leaves it to the load
     * that replaced it.
     */
    private boolean loading;
    /**
     * Holds only the list request, so that the next load can cancel it.
     */
    private Subscription listSubscription;

    public void attach(FansListContract.Listener listener) {
        this.listener = listener;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Loads the first page again. */
    public void refresh() {
        load(false);
    }

    /** Loads the page after the ones already loaded; ignored while a load runs. */
    public void loadMore() {
        if (!loading && hasMore) {
            load(true);
        }
    }

    private void load(final boolean more) {
        // Cancelling first keeps a late answer to an older request from overwriting newer pages; a
        // refresh also interrupts a running loadMore this way.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        loading = true;
        NotifyFansListParam param = new NotifyFansListParam();
        // A refresh always asks from 0, and start is then reset from its answer.
        param.setStart(more ? start : 0);
        param.setCount(PAGE_SIZE);
        listSubscription = HttpRequester.request(param, new JsonModelResponse<>(FansListModel.class), null, (byte) 0)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Subscriber<JsonModelResponse<FansListModel>>() {
                    @Override
                    public void onNext(JsonModelResponse<FansListModel> response) {
                        loading = false;
                        FansListModel model = response == null ? null : response.getModel();
                        // A missing, failed or model-less answer ends paging; the message is ""
                        // when there is no response at all.
                        if (response == null || !response.succeeded() || model == null) {
                            hasMore = false;
                            if (listener != null) {
                                listener.onError(response == null ? "" : response.getMsg());
                            }
                            return;
                        }
                        ArrayList<NotifyUser> users = model.users == null ? new ArrayList<NotifyUser>() : model.users;
                        // Example: a refresh returns 20 users, so start becomes 20; a loadMore
                        // from 20 returns 7, so start becomes 27 and hasMore turns false.
                        start = (more ? start : 0) + users.size();
                        hasMore = users.size() >= PAGE_SIZE;
                        if (listener != null) {
                            if (more) {
                                listener.onLoadMore(users);
                            } else {
                                listener.onLoaded(users);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike a failed answer, a thrown error leaves start and hasMore
                        // unchanged, so loadMore can try the same page again.
                        loading = false;
                        if (listener != null) {
                            listener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /** Turns the live notify of one followed user on or off; the answer goes to onSwitchResult. */
    public void setSwitch(int targetUid, boolean on) {
        SwitchNotifyParam param = new SwitchNotifyParam();
        param.setTarget_uid(targetUid);
        param.setSwitch(on ? 1 : 0);
        // This subscription is not stored, so refresh and load never cancel a switch request.
        HttpRequester.request(param, new JsonModelResponse<>(BaseModel.class), null, (byte) 0)
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new Subscriber<JsonModelResponse<BaseModel>>() {
                    @Override
                    public void onNext(JsonModelResponse<BaseModel> response) {
                        if (listener != null) {
                            // Only a non-null, succeeded response counts as success.
                            boolean ok = response != null && response.succeeded();
                            listener.onSwitchResult(ok, response == null ? "" : response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onSwitchResult(false, e.getMessage());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
