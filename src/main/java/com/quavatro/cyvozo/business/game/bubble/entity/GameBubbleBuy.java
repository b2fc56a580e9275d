/*
 * Result of buying hammers, carrying only the hammer count read from the hammers key.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

// 购买锤子
public class GameBubbleBuy extends BaseModel {

    @SerializedKey(value = "hammers")
    public int hammers; // 锤子个数

}
