package com.quavatro.cyvozo.business.login.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

/**
 * Rooms recommended to a user who just logged in; the first one is entered.
 */
public class LiveRecommendResultModel extends BaseModel {

    public List<LiveModel> lives;
}
