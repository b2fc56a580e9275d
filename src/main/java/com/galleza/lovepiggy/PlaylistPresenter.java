package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * Loads the saved playlist into its view: the list, or the empty view when there is no song.
 */
public class PlaylistPresenter {

    private final PlaylistView view;

    public PlaylistPresenter(PlaylistView view) {
        this.view = view;
    }

    public void loadPlaylist() {
        ArrayList<PlaylistRecord> records = PlaylistDataManager.getInstance().loadRecords();
        if (records.isEmpty()) {
            view.showEmptyView();
        } else {
            view.showPlaylist(records);
        }
    }
}
