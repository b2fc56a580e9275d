package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel;

import java.util.ArrayList;

/**
 * The room crowd list: a view that shows pages of online users, and the presenter that loads them.
 */
public interface CrowdContract {

    interface IView {
        /** The first page; null when it could not be loaded. */
        void setData(ArrayList<LiveOnlineUserModel> users);

        /** A further page; empty when it could not be loaded. */
        void addData(ArrayList<LiveOnlineUserModel> users);
    }
}
