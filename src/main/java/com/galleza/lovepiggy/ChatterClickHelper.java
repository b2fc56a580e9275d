package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.View;

/**
 * What the room's chat area needs from the room page when a chat item is tapped or the page is
 * slid, left or closed.
 */
public final class ChatterClickHelper {

    private ChatterClickHelper() {
    }

    public interface Callback {
        /** The activity dialogs opened from a chat item attach to. */
        Activity getHostActivity();

        /** Whether the page may be slid to the next room now (no panel or keyboard open). */
        boolean canSlide();

        String getLiveId();

        String getShowId();

        /** The room's bottom operation bar. */
        View getBottomView();

        /** Back was pressed on the room page. */
        void handleBackPressed();

        /** The time spent in the room is reported (once per entry). */
        void reportStay();
    }
}
