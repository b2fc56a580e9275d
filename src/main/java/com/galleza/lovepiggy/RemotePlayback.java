/*
 * Declares a listener that exposes a queue, a position and title display, plus a one-method action
 * callback.
 */
package com.galleza.lovepiggy;

import java.util.List;

public interface RemotePlayback {
    interface RemoteListener {
        List getQueue();

        void showTitle(TitleData titleData);

        int getPosition();
    }

    interface RemoteAction {
        void onAction();
    }

}
