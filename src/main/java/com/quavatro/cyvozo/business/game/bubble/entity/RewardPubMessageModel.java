package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RewardPubMessageModel extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "name")
    public String name;
    /**
     * The "gold" key fills value; id and unit carry no annotation, and unit defaults to 钻石.
     */
    @MediaDescriptionCompatApi21(cancel = "gold")
    public int value;
    public int id;
    public String unit = "钻石";

}
