package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/**
 * 最近看过的房间(past_view)的返回.
 */
public class HomeContentResultModel extends BaseModel {
    public ArrayList<LiveModel> past_view;

    /**
     * The recently viewed rooms as one list item of the home page.
     */
    public static class HomePastViewListModel {
        public ArrayList<LiveModel> past_view;

        public HomePastViewListModel() {
        }

        public HomePastViewListModel(ArrayList<LiveModel> past_view) {
            this.past_view = past_view;
        }
    }
}
