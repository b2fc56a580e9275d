package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;

import java.io.Serializable;

public class ServerGiftModel implements Serializable {
    /**
     * Changing serialVersionUID makes instances serialized under the old value fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    public int bundle;
    @MediaDescriptionCompatApi21(cancel = "gesture_resource")
    public int gesture_resource;
    @MediaDescriptionCompatApi21(cancel = "gesture_switch")
    public int gesture_switch;
    @MediaDescriptionCompatApi21(cancel = "gold")
    public int gold;
    /**
     * Java serialization of an instance throws NotSerializableException unless heartColor and
     * mSpineHintModel hold serializable objects or null.
     */
    public HeartColor heartColor;
    @MediaDescriptionCompatApi21(cancel = "id")
    public int id;
    public SpineHintModel mSpineHintModel;
    @MediaDescriptionCompatApi21(cancel = "name")
    public String name;
    @MediaDescriptionCompatApi21(cancel = "no_clr_sc")
    public int no_clr_sc;
    @MediaDescriptionCompatApi21(cancel = "num")
    public int num;
    @MediaDescriptionCompatApi21(cancel = "point")
    public int point;
    @MediaDescriptionCompatApi21(cancel = "repeat")
    public int repeat;
    @MediaDescriptionCompatApi21(cancel = "res_id")
    public int res_id;
    @MediaDescriptionCompatApi21(cancel = "seq")
    public int seq;
    @MediaDescriptionCompatApi21(cancel = "show_state")
    public int show_state;
    public SubResModel sub_res;
    @MediaDescriptionCompatApi21(cancel = "type")
    public int type = 0;

    /**
     * sub_res starts as an empty SubResModel, so it is non-null unless a caller assigns null.
     */
    public ServerGiftModel() {
        this.sub_res = new SubResModel();
    }

    @Override
    public String toString() {
        return "ServerGiftModel{id=" + this.id + ", res_id=" + this.res_id + ", name='" + this.name + "', gold=" + this.gold + ", point=" + this.point + ", num=" + this.num + ", repeat=" + this.repeat + ", bundle=" + this.bundle + ", seq=" + this.seq + ", heartColor=" + this.heartColor + '}';
    }
}
