/*
 * Response model holding the favorite state read for a room, mapped from the reply's "state" key.
 */
package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class FavoriteGetState extends BaseModel implements ProguardKeep {
  @SerializedKey(value = "state")
  public int state;
}
