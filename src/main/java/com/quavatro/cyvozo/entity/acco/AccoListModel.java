package com.quavatro.cyvozo.entity.acco;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class AccoListModel extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "pg_key")
    public String pgKey;
    public List<AccoTrackModel> tracks;
}
