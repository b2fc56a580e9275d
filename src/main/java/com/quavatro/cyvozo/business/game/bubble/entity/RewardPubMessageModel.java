/*
 * Reward message payload whose value field is read from the gold key; id and unit carry no
 * SerializedKey annotation, and unit starts as the diamond label.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RewardPubMessageModel extends BaseModel {

    @SerializedKey(value = "name")
    public String name;
    @SerializedKey(value = "gold")
    public int value;
    public int id;
    public String unit = "钻石";

}
