package com.quavatro.cyvozo.business.audio.share.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the notice info requests (link_notify_residue, get_collect_residue): the notices left
 * today, the number of people a notice reaches and the daily limit.
 */
public class NoticeRemainTime extends BaseModel {

    @SerializedKey(value = "residue")
    public int residue;

    @SerializedKey(value = "fans_num")
    public int fans_num;

    @SerializedKey(value = "limit")
    public int limit;

    public int getResidue() {
        return residue;
    }

    public int getFans_num() {
        return fans_num;
    }

    public int getLimit() {
        return limit;
    }
}
