package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Only this result class implements ProguardKeep; the other two do not.
 */
public class FavoriteGetState extends BaseModel implements ProguardKeep {
  @MediaDescriptionCompatApi21(cancel = "state")
  public int state;
}
