/*
 * Response model for one page of a user's favorites, carrying uid, page and pagesize alongside the
 * favorited rooms under "live".
 */
package com.quavatro.cyvozo.business.audio.favorite.pojo;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

public class FavoriteMyList extends BaseModel {
  @SerializedKey(value = "uid")
  public int uid;
  @SerializedKey(value = "page")
  public int page;
  @SerializedKey(value = "pagesize")
  public int pagesize;
  @SerializedKey(value = "live")
  public List<LiveModel> live;
}
