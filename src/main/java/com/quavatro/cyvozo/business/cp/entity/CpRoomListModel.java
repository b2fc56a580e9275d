/*
 * One page of room entries; hasMore comes from the has_more key and is an int, not a boolean.
 */
package com.quavatro.cyvozo.business.cp.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class CpRoomListModel extends BaseModel {
    public List<CpRoomInfo> list;

    @SerializedKey(value="has_more")
    public int  hasMore;
}
