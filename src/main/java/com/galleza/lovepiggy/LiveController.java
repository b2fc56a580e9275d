/*
 * Contract for a live controller that takes a live model and a callback and is started and
 * stopped.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public interface LiveController {
    void setLiveModel(LiveModel model);

    void setCallBack(LiveCallback callback);

    void start();

    void stop();
}
