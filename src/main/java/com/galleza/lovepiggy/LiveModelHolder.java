package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class LiveModelHolder {

    /**
     * Public and non-final, so the model can be swapped while sharing one holder; it may be
     * null or replaced at any time.
     */
    public LiveModel liveModel;

    public LiveModelHolder(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
