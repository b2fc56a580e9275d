package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * The room share panel, as its presenter drives it while opening the user's own room.
 */
public interface ShareViewCallback {

    void onStartLoading();

    void onStopLoading();

    /** The own room is ready; enter it. */
    void onEnterRoom(LiveModel live, FromEntity from);

    /** The own room could not be opened: state is the server's error code, -1 for no answer. */
    void onEnterRoomFailed(int state, String message);

    /** Shows a tip dialog with this text. */
    void showTip(String message);
}
