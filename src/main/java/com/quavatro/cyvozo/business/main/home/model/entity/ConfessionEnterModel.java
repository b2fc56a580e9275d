/*
 * Response model whose data block holds a config list, where each entry pairs a type with price,
 * hammer and luck_point numbers, plus a gold string and an is_luck_exchange_enable flag.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class ConfessionEnterModel extends BaseModel {

    public ConfessionConfigData data;

    public class ConfessionConfigData implements ProguardKeep {
        public List<ConfigEntity> config;
        public String gold;

        public boolean is_luck_exchange_enable;
    }

    public class ConfigEntity implements ProguardKeep {
        public int type;
        public int price;
        public int hammer;
        public int luck_point;
    }
}
