/*
 * List of feature switches under the data key, each with an id, a business key string and an int
 * value.
 */
package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.List;

// 开关信息
public class GameBubbleSwitch extends BaseModel {

    @SerializedKey(value = "data")
    public List<Switch> data;

    public static class Switch implements Serializable {

        @SerializedKey(value = "id")
        public int id; // 开关id
        @SerializedKey(value = "business")
        public String business; // 开关标识
        @SerializedKey(value = "value")
        public int value; // 开关值

    }
}
