package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * A panel shown at the bottom of the room (share to hall, room settings, music, lock):
 * cancel() slides it in, cancelAll() slides it out and then tells the callback.
 */
public interface BottomContentView {

    void setLiveModel(LiveModel liveModel);

    void setCallBack(BottomViewCallback callBack);

    void cancel();

    void cancelAll();
}
