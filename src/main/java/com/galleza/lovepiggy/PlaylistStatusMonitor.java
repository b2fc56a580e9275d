package com.galleza.lovepiggy;

/**
 * Keeps the playlist's playing flag true to the player: when the playlist dialog shows while the
 * player has stopped on its own (an error, a file gone), the flag is cleared.
 */
public final class PlaylistStatusMonitor {

    private static final PlaylistStatusMonitor INSTANCE = new PlaylistStatusMonitor();

    private PlaylistStatusMonitor() {
    }

    public static PlaylistStatusMonitor getInstance() {
        return INSTANCE;
    }

    public void onDialogShow() {
        PlaylistDataManager data = PlaylistDataManager.getInstance();
        if (data.isPlaying() && !AudioPlayer.getInstance().isActive()) {
            data.setPlaying(false);
            data.setPaused(false);
        }
    }
}
