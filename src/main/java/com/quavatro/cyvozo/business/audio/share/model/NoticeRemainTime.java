package com.quavatro.cyvozo.business.audio.share.model;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the notice info requests (link_notify_residue, get_collect_residue): the notices left
 * today, the number of people a notice reaches and the daily limit.
 */
public class NoticeRemainTime extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "residue")
    public int residue;

    @MediaDescriptionCompatApi21(cancel = "fans_num")
    public int fans_num;

    @MediaDescriptionCompatApi21(cancel = "limit")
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
