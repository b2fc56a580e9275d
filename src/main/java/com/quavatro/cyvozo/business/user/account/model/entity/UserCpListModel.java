/*
 * Response model holding one page of CpUserInfo entries together with its paging counters.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.galleza.lovepiggy.JsonKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class UserCpListModel extends BaseModel {

    @JsonKey(name = "total_num")
    public int totalNum;

    /**
     * Kept as an int flag rather than a boolean, read from has_more.
     */
    @JsonKey(name = "has_more")
    public int hasMore;

    public List<CpUserInfo> list;
}
