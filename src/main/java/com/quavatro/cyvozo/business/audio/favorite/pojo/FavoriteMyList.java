package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

public class FavoriteMyList extends BaseModel {
  @MediaDescriptionCompatApi21(cancel = "uid")
  public int uid;
  @MediaDescriptionCompatApi21(cancel = "page")
  public int page;
  @MediaDescriptionCompatApi21(cancel = "pagesize")
  public int pagesize;
  @MediaDescriptionCompatApi21(cancel = "live")
  public List<LiveModel> live;
}
