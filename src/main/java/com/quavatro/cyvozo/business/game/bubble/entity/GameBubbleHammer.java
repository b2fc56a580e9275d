/*
 * Result of querying the remaining hammer count, read from the hammers key.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

// 查询剩余锤子个数
public class GameBubbleHammer extends BaseModel {

    @SerializedKey(value = "hammers")
    public int hammers; // 锤子个数

}
