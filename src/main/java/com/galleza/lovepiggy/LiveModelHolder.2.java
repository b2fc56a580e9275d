package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

public class LiveModelHolder {
    /**
     * Public and mutable, so the model may be null or replaced at any time.
     */
    public LiveModel liveModel;

    public LiveModelHolder(LiveModel liveModel) {
        this.liveModel = liveModel;
    }
}
