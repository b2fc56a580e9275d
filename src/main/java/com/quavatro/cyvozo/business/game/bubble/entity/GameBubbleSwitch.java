package com.quavatro.cyvozo.business.game.bubble.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.List;

// 开关信息
public class GameBubbleSwitch extends BaseModel {

    /**
     * A list, so one response can carry several switches, each told apart by business and read
     * through value.
     */
    @MediaDescriptionCompatApi21(cancel = "data")
    public List<Switch> data;

    public static class Switch implements Serializable {

        @MediaDescriptionCompatApi21(cancel = "id")
        public int id; // 开关id
        @MediaDescriptionCompatApi21(cancel = "business")
        public String business; // 开关标识
        @MediaDescriptionCompatApi21(cancel = "value")
        public int value; // 开关值

    }
}
