/*
 * Result of beating bubbles: hammers used, hammers left, awarded gift ids and a bill id, each
 * bound from the key named in its SerializedKey annotation.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.android.network.ApiBaseResult;

import java.util.List;

// 爆气泡
public class GameBubbleBeat extends ApiBaseResult {

    @SerializedKey(value = "used")
    public int used; // 当前使用的锤子个数
    @SerializedKey(value = "hammers")
    public int hammers; // 当前剩余的锤子个数
    @SerializedKey(value = "reward_gifts")
    public List<Integer> reward_gifts; // 奖励的礼物id列表
    @SerializedKey(value = "bill_id")
    public String bill_id; // 账单id

}
