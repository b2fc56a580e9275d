package com.galleza.lovepiggy;

/**
 * Asks the playlist to stop its music (stop), or only to close its dialog when dismissDialog is
 * set and the dialog is showing.
 */
public class PlaybackStopEvent {

    public final boolean stop;
    public final boolean dismissDialog;

    public PlaybackStopEvent(boolean stop, boolean dismissDialog) {
        this.stop = stop;
        this.dismissDialog = dismissDialog;
    }
}
