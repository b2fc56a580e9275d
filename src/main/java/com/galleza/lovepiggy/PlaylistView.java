package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * The screen of the audio room playlist, as its presenter drives it.
 */
public interface PlaylistView {

    void showPlaylist(ArrayList<PlaylistRecord> records);

    void showEmptyView();
}
