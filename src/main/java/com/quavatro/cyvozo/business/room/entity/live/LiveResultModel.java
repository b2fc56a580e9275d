/*
 * Holds the common response envelope plus the single room the info request returns.
 */
package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * A room's info (App/api/live/info).
 */
public class LiveResultModel extends BaseModel {
    public LiveModel live;
}
