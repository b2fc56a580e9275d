/*
 * Runs two independent requests on each refresh. The broadcast list is merged, sorted and capped
 * before the view gets it; the confession entry only switches the publish button. Each
 * subscription is kept, so a new refresh cancels the one before it and release cancels both.
 * Release also drops the view, after which refresh does nothing and late results are ignored.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import rx.Subscription;

/**
 * Loads the announcements (the hall radio's default list, App/api/hall/radio action 4) for the
 * announcement page, newest first and at most 200, as rows of type 7; and asks whether the user
 * may publish one (the confession entry config).
 */
public class AnnouncePresenter {

    /** The row type HomeContentAdapter shows as an announcement. */
    private static final int TYPE_ANNOUNCE = 7;
    /**
     * Cap on rows handed to the view: with 250 merged broadcasts, only the 200 newest after
     * sorting are shown.
     */
    private static final int MAX_COUNT = 200;

    private AnnounceContract.AnnounceView view;
    private Subscription listSubscription;
    private Subscription enterSubscription;

    public AnnouncePresenter(AnnounceContract.AnnounceView view) {
        this.view = view;
    }

    public void refresh() {
        if (view == null) {
            return;
        }
        // An earlier list request still in flight is cancelled, so its reply cannot overwrite the
        // newer one.
        if (listSubscription != null) {
            listSubscription.unsubscribe();
        }
        listSubscription = HomeContentNetManager.getBroadcastContentDefault()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(this::onList, error -> {
                    if (view != null) {
                        view.setNoDataView();
                    }
                });
        if (enterSubscription != null) {
            enterSubscription.unsubscribe();
        }
        enterSubscription = HomeContentNetManager.getConfessionEnter()
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(response -> {
                    ConfessionEnterModel model = response == null ? null : response.getModel();
                    if (view != null) {
                        // Publishing is enabled only when the entry call succeeds with a model and
                        // data. A failure or a missing model disables it rather than leaving the
                        // previous state.
                        view.setPublishEnable(response != null && response.isSuccess()
                                && model != null && model.data != null);
                    }
                }, error -> {
                    if (view != null) {
                        view.setPublishEnable(false);
                    }
                });
    }

    private void onList(HomeBroadcastContentModel model) {
        if (view == null) {
            return;
        }
        // Merged in the order privilege, love, ordinary; any null group is skipped.
        ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> all = new ArrayList<>();
        if (model != null && model.data != null) {
            if (model.data.privilegeBroadcasts != null) {
                all.addAll(model.data.privilegeBroadcasts);
            }
            if (model.data.loveBroadcasts != null) {
                all.addAll(model.data.loveBroadcasts);
            }
            if (model.data.ordinaryBroadcasts != null) {
                all.addAll(model.data.ordinaryBroadcasts);
            }
        }
        if (all.isEmpty()) {
            view.setNoDataView();
            return;
        }
        // Descending by time_key: keys 5, 9, 7 come out as 9, 7, 5. Collections.sort is stable, so
        // equal keys keep the merge order, with privilege before love before ordinary.
        Collections.sort(all, new Comparator<HomeBroadcastContentModel.HomeBroadcastItemData>() {
            @Override
            public int compare(HomeBroadcastContentModel.HomeBroadcastItemData a, HomeBroadcastContentModel.HomeBroadcastItemData b) {
                return Long.compare(b.time_key, a.time_key);
            }
        });
        ArrayList<HomeContentItem> items = new ArrayList<>();
        for (HomeBroadcastContentModel.HomeBroadcastItemData item : all) {
            if (items.size() >= MAX_COUNT) {
                break;
            }
            items.add(new HomeContentItem(TYPE_ANNOUNCE, item));
        }
        view.showAnnounceList(items);
    }

    public void release() {
        if (listSubscription != null) {
            listSubscription.unsubscribe();
            listSubscription = null;
        }
        if (enterSubscription != null) {
            enterSubscription.unsubscribe();
            enterSubscription = null;
        }
        // With view null, refresh returns at once, and the null checks drop any result that still
        // arrives.
        view = null;
    }
}
