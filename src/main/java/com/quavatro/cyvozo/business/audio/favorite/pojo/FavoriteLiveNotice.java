package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the notice that tells the users who keep a room as favourite that it is live: only
 * the outcome (dm_error, error_msg).
 */
public class FavoriteLiveNotice extends BaseModel {
}
