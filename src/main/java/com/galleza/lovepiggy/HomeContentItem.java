package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * A row of the home content lists. A row made from a room alone (the recommend grid, whose
 * adapter has one row type) has type 0; a null room is a placeholder row.
 */
public class HomeContentItem extends HomeItem {

    public HomeContentItem(LiveModel live) {
        super(0, live);
    }

    public HomeContentItem(int type, Object data) {
        super(type, data);
    }
}
