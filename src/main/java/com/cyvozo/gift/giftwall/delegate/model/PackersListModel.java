package com.cyvozo.gift.giftwall.delegate.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/** The user's bag (`bubble/bag`): each item is a gift and how many of it the user holds. */
public class PackersListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    public List<ItemListBean> item_list;

    public static class ItemListBean extends BaseModel {
        private static final long serialVersionUID = 1L;

        public GiftModel gift;

        public int count;
    }
}
