/*
 * Recent rewards of the user: each Reward is only a gift id and a time in seconds, which
 * BubbleRewardHolder turns into a gift row and a millisecond timestamp.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.List;

// 用户最近的奖励
public class GameBubbleReward extends BaseModel {

    @SerializedKey(value = "reward_list")
    public List<Reward> reward_list;

    public static class Reward implements Serializable {

        @SerializedKey(value = "optime")
        public long optime; // 时间（秒）
        @SerializedKey(value = "gift_id")
        public int gift_id; // 礼物id

    }
}
