package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class FavoriteSetState extends BaseModel {
  /**
   * Same single state field as FavoriteGetState, but without ProguardKeep.
   */
  @MediaDescriptionCompatApi21(cancel = "state")
  public int state;
}
