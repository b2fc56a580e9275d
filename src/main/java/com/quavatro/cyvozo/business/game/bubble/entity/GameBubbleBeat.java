package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.android.network.ApiBaseResult;

import java.util.List;

// 爆气泡
public class GameBubbleBeat extends ApiBaseResult {

    @MediaDescriptionCompatApi21(cancel = "used")
    public int used; // 当前使用的锤子个数
    @MediaDescriptionCompatApi21(cancel = "hammers")
    public int hammers; // 当前剩余的锤子个数
    /**
     * Each entry is a gift id, as GameBubbleConfig.Gift.id is; a List keeps repeated ids.
     */
    @MediaDescriptionCompatApi21(cancel = "reward_gifts")
    public List<Integer> reward_gifts; // 奖励的礼物id列表
    @MediaDescriptionCompatApi21(cancel = "bill_id")
    public String bill_id; // 账单id

}
