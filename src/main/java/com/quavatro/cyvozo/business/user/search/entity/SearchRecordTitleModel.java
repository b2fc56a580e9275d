package com.quavatro.cyvozo.business.user.search.entity;

import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;

/**
 * The title line above the records of the search result: the star's own records (with the star
 * user) or the other records, and whether a "more" entry shows.
 */
public class SearchRecordTitleModel {
    public boolean isOther;
    public boolean showMore;
    public RecommendUserModel user;

    public SearchRecordTitleModel(boolean isOther, boolean showMore, RecommendUserModel user) {
        this.isOther = isOther;
        this.showMore = showMore;
        this.user = user;
    }
}
