/*
 * One room found by search; id is a string while show_id is an int, alongside name, online count
 * and creator.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 搜索到的一个房间.
 */
public class SearchRoomModel implements ProguardKeep {
    public String id;
    public int show_id;
    public String name;
    public int online_users;
    public UserModel creator;
}
