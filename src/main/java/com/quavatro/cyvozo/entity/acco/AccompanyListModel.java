package com.quavatro.cyvozo.entity.acco;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * A list of accompaniments: one page of search results (with the total count of matches), or the
 * saved list of downloaded accompaniments.
 */
public class AccompanyListModel extends BaseModel {

    @SerializedKey(value = "results")
    public ArrayList<AccoModel> results;

    @SerializedKey(value = "total")
    public int total;
}
