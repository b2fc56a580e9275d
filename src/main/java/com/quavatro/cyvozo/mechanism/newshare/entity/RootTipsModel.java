package com.quavatro.cyvozo.mechanism.newshare.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * Share templates (App/api/live/tips): tips by type, platform marks, live covers, the share mark,
 * the title block and the domains whose pages may be shared.
 */
public class RootTipsModel extends BaseModel {
    public ArrayList<TipsModel> tips;
    public ArrayList<LiveTagModel> covers;
    public ArrayList<MarksModel> marks;
    public ShareMarkModel share_mark;
    public ShareTitleBlockModel share_title_block;
    public ArrayList<String> safe_web_domain;

    public ArrayList<TipsModel> getTips() {
        return tips;
    }
}
