package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.List;

// 用户最近的奖励
public class GameBubbleReward extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "reward_list")
    public List<Reward> reward_list;

    public static class Reward implements Serializable {

        /**
         * Seconds, not milliseconds: BubbleRewardHolder multiplies by 1000L before formatting.
         */
        @MediaDescriptionCompatApi21(cancel = "optime")
        public long optime; // 时间（秒）
        @MediaDescriptionCompatApi21(cancel = "gift_id")
        public int gift_id; // 礼物id

    }
}
