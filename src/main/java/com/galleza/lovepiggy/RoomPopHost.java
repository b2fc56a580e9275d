package com.galleza.lovepiggy;

import android.app.Activity;
import android.view.View;

/**
 * The room screen seen from the pushed-message popup (RoomMsgPopManager): where the popup is shown
 * and which room it is tracked for.
 */
public interface RoomPopHost {

    Activity getActivity();

    /** The view the popup is shown over. */
    View getAnchorView();

    /** Whether pushed messages may pop up in the room now. */
    boolean isPopEnabled();

    String getLiveId();

    String getShowId();
}
