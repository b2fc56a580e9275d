package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * The room's online count and the users shown in the header.
 */
public class OnlineUserNum {
    public final int num;
    public final List<UserModel> users;

    public OnlineUserNum(int num, List<UserModel> users) {
        this.num = num;
        this.users = users;
    }
}
