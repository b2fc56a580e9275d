/*
 * Presents the notes of one tag: it creates a NotesRequest for the tag, takes its callbacks, turns
 * the loaded items into HomeItem rows for the view, and sends show-tracking events carrying the
 * tag's id and name. Rows alternate a pink flag through the shared pinkToggle field, which onList
 * resets and wrapItem flips on every item, so a full list and the single items that follow it
 * continue one sequence. The cancel, release and abort methods forward to the request and do
 * nothing once releaseRequest has cleared it.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackNotesShow;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;

public class NotesTagPresenter implements NotesRequest.NotesLoadListener {

    private HomeNotesTagResultModel.HomeNotesTagModel tagModel;
    private NotesContract.NotesView view;
    private NotesRequest request;
    private boolean pinkToggle;

    public NotesTagPresenter(NotesContract.NotesView view, HomeNotesTagResultModel.HomeNotesTagModel tagModel, boolean forcePlay) {
        this.tagModel = tagModel;
        this.view = view;
        request = new NotesRequest(this, false, tagModel.tag_id);
        cancelRequest(forcePlay);
    }

    public void cancelRequest(boolean forcePlay) {
        if (request != null) {
            request.cancel(forcePlay);
        }
    }

    public void releaseRequest() {
        if (request != null) {
            request.release();
            request = null;
        }
    }

    public void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    public void abortRequest() {
        if (request != null) {
            request.stop();
        }
    }

    @Override
    public void onError(Throwable e) {
        view.setNoDataView();
    }

    @Override
    public void onItem(HomeNotesContentModel.HomeNotesItemData data) {
        // Single items are added only while the view reports that it is at its top; otherwise the
        // item is dropped and nothing is tracked.
        if (view != null && view.isAtTop()) {
            view.addItem(wrapItem(data));
            if (data != null) {
                TrackNotesShow track = new TrackNotesShow();
                track.infos = new ArrayList<>();
                track.infos.add(new TrackNotesShow.Info(data.live_id, tagModel.tag_id + "", tagModel.tag_name, "2"));
                Trackers.getInstance().sendTrackData(track);
            }
        }
    }

    @Override
    public void onList(ArrayList<HomeNotesContentModel.HomeNotesItemData> data) {
        // Reset so that the first entry of every new list is wrapped with isPink false.
        pinkToggle = false;
        view.setData(buildItems(data));
    }

    private ArrayList<HomeItem> buildItems(ArrayList<HomeNotesContentModel.HomeNotesItemData> data) {
        ArrayList<HomeItem> entries = new ArrayList<>();

        int MAX = 10;
        ArrayList<TrackNotesShow.Info> infos = new ArrayList<>();
        // items are taken in reverse order; only the first MAX are tracked
        for (int i = data.size() - 1, maxCount = 0; i >= 0; i--) {
            HomeNotesContentModel.HomeNotesItemData itemData = data.get(i);
            entries.add(wrapItem(itemData));
            // For example, 15 items give 15 entries but only 10 infos, for data indices 14 down to
            // 5.
            if (maxCount < MAX) {
                maxCount++;
                infos.add(new TrackNotesShow.Info(itemData.live_id, tagModel.tag_id + "", tagModel.tag_name, "2"));
            }
        }
        // An empty list sends no tracking event.
        if (infos.size() > 0) {
            TrackNotesShow track = new TrackNotesShow();
            track.infos = infos;
            Trackers.getInstance().sendTrackData(track);
        }
        if (entries.size() > 0) {
            // Sets the toggle opposite to the first entry's flag; after the reset in onList this
            // is always true, whatever the list length.
            pinkToggle = !((HomeNotesContentModel.HomeNotesItemData) entries.get(0).getData()).isPink;
        }
        return entries;

    }

    /**
     * Writes the flag into the caller's item and flips the shared toggle, so items must be wrapped
     * in display order.
     */
    private HomeItem wrapItem(HomeNotesContentModel.HomeNotesItemData itemData) {
        // alternates the pink flag between consecutive items
        itemData.isPink = pinkToggle;
        pinkToggle = !pinkToggle;
        return new HomeItem(6, itemData);
    }
}
