package com.quavatro.cyvozo.req;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * The expression list of a room (App/api/social/expression/list): its items in order.
 */
public class EmojiListModel extends BaseModel {
    public ArrayList<EmojiResourceModel> data;
}
