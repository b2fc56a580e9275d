/*
 * Serializable chat item whose nested sub_res object maps to a SubResModel. toString joins the
 * top-level fields with the nested model's own text.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.chat;

import com.galleza.lovepiggy.JsonKey;

import java.io.Serializable;

public class FavorChatModel implements Serializable {

    public String c;
    public boolean cl;
    public int id;
    public String name;
    public int num;
    public int repeat;
    public int res_id;
    /**
     * Starts as an empty SubResModel, so toString does not throw on a new instance.
     */
    @JsonKey(name = "sub_res")
    public SubResModel subResModel = new SubResModel();

    @Override
    public String toString() {
        return "FavorChatModel:" + "c=" + c +
                ", cl=" + cl +
                ", id=" + id +
                ", name=" + name +
                ", num=" + num +
                ", repeat=" + repeat +
                ", res_id=" + res_id +
                ", " + subResModel.toString();
    }
}
