/*
 * Pages track results into a view fifty at a time: refresh requests the first page with no page
 * key and replaces the view's data, while loadMore passes the key from the last response and
 * appends. Both callbacks share the loading flag, lastPgKey and canLoadMore, and loadMore does
 * nothing until a successful response has stored a non-empty key.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.entity.acco.AccoListModel;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccoTrackModel;

import java.util.ArrayList;
import java.util.List;

public class AccoTrackPresenter {

    private AccoView<AccoModel> view;

    private AccoTrackSource loader;

    /**
     * Page key from the most recent successful response; it stays null after refresh until that
     * response arrives.
     */
    private String lastPgKey = null;

    private boolean canLoadMore = true;
    private boolean loading = false;

    public AccoTrackPresenter(AccoView<AccoModel> view) {
        this.view = view;
        this.loader = new AccoTrackSourceImpl();
    }

    public void refresh() {
        // Clearing the key first makes loadMore return early until the refresh response stores a
        // new one.
        lastPgKey = null;
        loader.loadTracks(0, null, 50, refreshCallback);
    }

    public void loadMore() {
        if (!canLoadMore || StringUtil.isEmpty(lastPgKey) || loading) {
            return;
        }
        loader.loadTracks(0, lastPgKey, 50, loadMoreCallback);
    }

    private ResultCallback<AccoListModel> refreshCallback = new ResultCallback<AccoListModel>() {
        @Override
        public void onStart() {
            loading = true;
        }

        @Override
        public void onResult(AccoListModel acco, int id) {
            if (acco == null || !acco.isSuccess()) {
                canLoadMore = false;//加载有问题停止加载更多
                view.setData(null);
            } else {
                List<AccoTrackModel> tracks = acco.tracks;
                if (!ListUtil.isEmpty(tracks)) {
                    view.setData(toAccoModels(tracks));
                } else {
                    view.setData(null);
                }
                // checkPgKey must run before lastPgKey is overwritten, because it compares the new
                // key with the previous one.
                checkPgKey(acco);
                lastPgKey = acco.pgKey;
            }
            loading = false;
        }
    };

    private ResultCallback<AccoListModel> loadMoreCallback = new ResultCallback<AccoListModel>() {
        @Override
        public void onStart() {
            loading = true;
        }

        @Override
        public void onResult(AccoListModel acco, int id) {
            if (acco == null || !acco.isSuccess()) {
                canLoadMore = true;//加载有问题，不停止加载更多
            } else {
                List<AccoTrackModel> tracks = acco.tracks;
                if (!ListUtil.isEmpty(tracks)) {
                    view.appendData(toAccoModels(tracks));
                }
                checkPgKey(acco);
                lastPgKey = acco.pgKey;
            }
            loading = false;
        }
    };

    /**
     * Stops paging when the response has no key or repeats the previous key ignoring case, e.g.
     * previous "a1" and new "A1" sets false. After refresh the previous key is null, so any
     * non-null key allows more.
     */
    private void checkPgKey(AccoListModel acco) {
        String pgKey = acco.pgKey;
        if (pgKey == null || pgKey.equalsIgnoreCase(lastPgKey)) {
            canLoadMore =false;
        } else {
            canLoadMore = true;
        }
    }

    /**
     * Wraps each track in a new AccoModel, keeping the order.
     */
    private List<AccoModel> toAccoModels(List<AccoTrackModel> tracks) {
        int count = tracks.size();
        List<AccoModel> models = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            AccoModel item = new AccoModel();
            item.track = tracks.get(i);
            models.add(item);
        }
        return models;
    }

}
