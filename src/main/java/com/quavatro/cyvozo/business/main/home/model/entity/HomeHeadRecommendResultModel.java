/*
 * Response for one page of recommended rooms. tags and lives are lists that may be null, and
 * has_more decides whether another page is requested.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/**
 * 首页推荐房间的返回: 标签列表(needtag 时), 房间列表, 以及是否还有下一页.
 */
public class HomeHeadRecommendResultModel extends BaseModel {
    public ArrayList<HomeRecommendTagModel> tags;
    public ArrayList<LiveModel> lives;
    /** 1 when another page follows. */
    public int has_more;

    /**
     * Only the exact value 1 counts; 0 or any other value, such as 2, gives false.
     */
    public boolean hasMore() {
        return has_more == 1;
    }
}
