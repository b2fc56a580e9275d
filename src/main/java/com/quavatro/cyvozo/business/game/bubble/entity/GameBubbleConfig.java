/*
 * Holds the bubble game's configuration under the data key: prop id, hammer price, the allowed buy
 * and beat sizes, rule text and the gift catalogue. BubbleRewardHolder shows a reward by getting a
 * Gift for the reward's gift_id through the presenter and displays its image, name and gold.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.List;

// 砸气泡配置
public class GameBubbleConfig extends BaseModel {

    @SerializedKey(value = "data")
    public Data data;

    public static class Data implements Serializable {

        @SerializedKey(value = "prop_id")
        public int prop_id; // 道具id
        @SerializedKey(value = "hammer_price")
        public int hammer_price; // 锤子价格
        @SerializedKey(value = "sold_hammers")
        public List<Integer> sold_hammers; // 单次可购买锤子数
        @SerializedKey(value = "beat_hammers")
        public List<Integer> beat_hammers; // 单次可使用锤子数
        @SerializedKey(value = "rule_desc")
        public String rule_desc; // 规则文案
        @SerializedKey(value = "gift_infos")
        public List<Gift> gift_infos; // 礼物列表

    }

    /**
     * One catalogue gift; its id is the value a reward's gift_id is looked up by.
     */
    public static class Gift implements Serializable {

        @SerializedKey(value = "id")
        public int id; // 礼物id
        @SerializedKey(value = "name")
        public String name; // 礼物名称
        @SerializedKey(value = "image")
        public String image; // 礼物图片
        @SerializedKey(value = "gold")
        public int gold; // 礼物的钻石数
        @SerializedKey(value = "point")
        public int point;

    }
}
