/*
 * Carries one gift's server-sent attributes as public fields. Most fields are tagged with
 * @SerializedKey naming their wire key, while bundle, heartColor, mSpineHintModel and sub_res have
 * no key tag. The no-arg constructor always gives a fresh SubResModel, and the class is
 * Serializable so instances can go through Java serialization.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;

import java.io.Serializable;

public class ServerGiftModel implements Serializable {
    /**
     * Kept at 1, because changing it makes Java serialization reject instances written under the
     * old value.
     */
    private static final long serialVersionUID = 1;
    public int bundle;
    @SerializedKey(value = "gesture_resource")
    public int gesture_resource;
    @SerializedKey(value = "gesture_switch")
    public int gesture_switch;
    @SerializedKey(value = "gold")
    public int gold;
    public HeartColor heartColor;
    @SerializedKey(value = "id")
    public int id;
    public SpineHintModel mSpineHintModel;
    @SerializedKey(value = "name")
    public String name;
    @SerializedKey(value = "no_clr_sc")
    public int no_clr_sc;
    @SerializedKey(value = "num")
    public int num;
    @SerializedKey(value = "point")
    public int point;
    @SerializedKey(value = "repeat")
    public int repeat;
    @SerializedKey(value = "res_id")
    public int res_id;
    @SerializedKey(value = "seq")
    public int seq;
    @SerializedKey(value = "show_state")
    public int show_state;
    public SubResModel sub_res;
    @SerializedKey(value = "type")
    public int type = 0;

    /**
     * sub_res starts non-null so callers can set its fields directly; nothing here stops it being
     * reassigned to null later.
     */
    public ServerGiftModel() {
        this.sub_res = new SubResModel();
    }

    @Override
    public String toString() {
        // Prints a subset of fields; the gesture fields, no_clr_sc, show_state, type,
        // mSpineHintModel and sub_res are left out.
        return "ServerGiftModel{id=" + this.id + ", res_id=" + this.res_id + ", name='" + this.name + "', gold=" + this.gold + ", point=" + this.point + ", num=" + this.num + ", repeat=" + this.repeat + ", bundle=" + this.bundle + ", seq=" + this.seq + ", heartColor=" + this.heartColor + '}';
    }
}
