/*
 * One page of tracks plus a key that is serialized under the name "pg_key".
 */
package com.quavatro.cyvozo.entity.acco;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class AccoListModel extends BaseModel {

    @SerializedKey(value = "pg_key")
    public String pgKey;
    public List<AccoTrackModel> tracks;
}
