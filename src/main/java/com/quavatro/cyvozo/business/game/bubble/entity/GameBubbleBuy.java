package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

// 购买锤子
public class GameBubbleBuy extends BaseModel {

    /**
     * Read from the hammers key, the same key GameBubbleHammer and GameBubbleBeat use.
     */
    @MediaDescriptionCompatApi21(cancel = "hammers")
    public int hammers; // 锤子个数

}
