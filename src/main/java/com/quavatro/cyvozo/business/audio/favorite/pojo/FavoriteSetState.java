/*
 * Response model for a favorite-state update, holding the "state" value the reply returns.
 */
package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class FavoriteSetState extends BaseModel {
  @SerializedKey(value = "state")
  public int state;
}
