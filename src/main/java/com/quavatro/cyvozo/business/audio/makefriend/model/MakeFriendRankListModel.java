package com.quavatro.cyvozo.business.audio.makefriend.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * The love value ranking of a make-friend room: its title, a tip line and the ranked users.
 */
public class MakeFriendRankListModel extends BaseModel {
    private String title;
    private String tips;
    private List<MakeFriendRankModel> rank_list;

    public String getTitle() {
        return title;
    }

    public String getTips() {
        return tips;
    }

    public List<MakeFriendRankModel> getRank_list() {
        return rank_list;
    }
}
