/*
 * Holds a fetched album: the user id and the photos, each parsed into an AlbumItem from the "pics"
 * array.
 */
package com.quavatro.cyvozo.business.user.album.model.result;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class GetAlbumResult extends BaseModel {

    // 用户ID
    @JsonField(name = "userid")
    public int userid;

    @JsonField(name = "pics")
    public ArrayList<AlbumItem> pics;

}
