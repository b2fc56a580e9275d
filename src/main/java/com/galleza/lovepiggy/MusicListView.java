package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * The local music screen, as its presenter drives it.
 */
public interface MusicListView {

    /** The local songs or the playlist changed; load again. */
    void onDataChanged();

    void showSongs(ArrayList<PlaylistRecord> songs);

    void showEmpty();
}
