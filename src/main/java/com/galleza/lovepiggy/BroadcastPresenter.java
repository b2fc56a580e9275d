package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds the broadcast wall from the home broadcast poll (RefreshScheduler): refresh() loads the
 * latest list again, start() carries on polling, stop() pauses it and release() ends it. Each
 * broadcast is a row of type 5; new ones are put in only while the list rests at its top.
 */
public class BroadcastPresenter {

    /** The row type HomeContentAdapter shows as a broadcast. */
    private static final int TYPE_BROADCAST = 5;

    private BroadcastContract.IView view;
    private final RefreshScheduler scheduler = new RefreshScheduler();

    public BroadcastPresenter(BroadcastContract.IView view) {
        this.view = view;
        RefreshScheduler.BroadcastListener listener = new RefreshScheduler.BroadcastListener() {
            @Override
            public void onBroadcastList(List<? extends HomeBroadcastContentModel.HomeBroadcastItemData> data) {
                if (BroadcastPresenter.this.view == null) {
                    return;
                }
                if (data == null || data.isEmpty()) {
                    BroadcastPresenter.this.view.setNoDataView();
                    return;
                }
                ArrayList<HomeItem> rows = new ArrayList<>();
                // The list comes oldest first; the wall shows the newest first.
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (data.get(i) != null) {
                        rows.add(new HomeItem(TYPE_BROADCAST, data.get(i)));
                    }
                }
                BroadcastPresenter.this.view.showData(rows);
            }

            @Override
            public void onBroadcastItem(HomeBroadcastContentModel.HomeBroadcastItemData data) {
                insert(data);
            }
        };
        scheduler.setBroadcastListener(listener);
        scheduler.setBroadcastItemCallback(new RefreshScheduler.BroadcastItemCallback() {
            @Override
            public void onItem(HomeBroadcastContentModel.HomeBroadcastItemData data) {
                insert(data);
            }
        });
    }

    private void insert(HomeBroadcastContentModel.HomeBroadcastItemData data) {
        if (view != null && data != null && view.isRecycleViewIdleTop()) {
            view.insertItem(new HomeItem(TYPE_BROADCAST, data));
        }
    }

    public void refresh() {
        scheduler.start();
    }

    public void start() {
        scheduler.pause();
    }

    public void stop() {
        scheduler.stop();
    }

    public void release() {
        scheduler.release();
        view = null;
    }
}
