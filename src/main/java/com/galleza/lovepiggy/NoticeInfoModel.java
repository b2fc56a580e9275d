package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the notice info requests (link_notify_residue, get_collect_residue): the user, the
 * number of people a notice reaches and the notices left today.
 */
public class NoticeInfoModel extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "uid")
    public int uid;

    @MediaDescriptionCompatApi21(cancel = "count")
    public int count;

    @MediaDescriptionCompatApi21(cancel = "residue")
    public int residue;
}
