/*
 * Leaderboard result: rank_list holds one Rank per entry, pairing a User's profile with that
 * user's position and reward name.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.List;

// 排行榜
public class GameBubbleRank extends BaseModel {

    @SerializedKey(value = "rank_list")
    public List<Rank> rank_list;

    /**
     * rank is stored as a plain int and this class does no sorting, so the list keeps the order it
     * was received in.
     */
    public static class Rank implements Serializable {

        @SerializedKey(value = "user")
        public User user;
        @SerializedKey(value = "rank")
        public int rank; // 用户排名
        @SerializedKey(value = "reward")
        public String reward; //奖励名称

    }

    /**
     * Profile fields nested inside each Rank.
     */
    public static class User implements Serializable {

        @SerializedKey(value = "id")
        public int id; // 用户id
        @SerializedKey(value = "nick")
        public String nick; // 用户昵称
        @SerializedKey(value = "portrait")
        public String portrait; // 用户头像
        @SerializedKey(value = "level")
        public int level; // 用户等级
        @SerializedKey(value = "gender")
        public int gender; // 用户性别
        @SerializedKey(value = "point")
        public int point;

    }
}
