package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.List;

// 排行榜
public class GameBubbleRank extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "rank_list")
    public List<Rank> rank_list;

    /**
     * Rank holds a User, so User must stay Serializable for a Rank to serialize.
     */
    public static class Rank implements Serializable {

        @MediaDescriptionCompatApi21(cancel = "user")
        public User user;
        @MediaDescriptionCompatApi21(cancel = "rank")
        public int rank; // 用户排名
        /**
         * Display text, not a gift id.
         */
        @MediaDescriptionCompatApi21(cancel = "reward")
        public String reward; //奖励名称

    }

    public static class User implements Serializable {

        @MediaDescriptionCompatApi21(cancel = "id")
        public int id; // 用户id
        @MediaDescriptionCompatApi21(cancel = "nick")
        public String nick; // 用户昵称
        @MediaDescriptionCompatApi21(cancel = "portrait")
        public String portrait; // 用户头像
        @MediaDescriptionCompatApi21(cancel = "level")
        public int level; // 用户等级
        @MediaDescriptionCompatApi21(cancel = "gender")
        public int gender; // 用户性别
        @MediaDescriptionCompatApi21(cancel = "point")
        public int point;

    }
}
