/*
 * Serializable holder whose fields can be filled from the same-named servicecenter class through
 * copyFrom and printed by toString. JsonName binds the sub_res key to subResModel.
 */
package com.quavatro.cyvozo.business.room.entity;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.JsonName;

import java.io.Serializable;

public class FavorChatModel implements Serializable {
    public String c;
    public boolean cl;
    public int id;
    public String name;
    public int num;
    public int repeat;
    public int res_id;
    @JsonName(value = "sub_res")
    public SubResModel subResModel = new SubResModel();

    /**
     * Copies each field across. subResModel is copied into the existing instance, which relies on
     * it staying non-null as its initializer leaves it.
     */
    public void copyFrom(@NonNull com.quavatro.cyvozo.mechanism.servicecenter.chat.FavorChatModel favorChatModel) {
        this.c = favorChatModel.c;
        this.cl = favorChatModel.cl;
        this.id = favorChatModel.id;
        this.name = favorChatModel.name;
        this.num = favorChatModel.num;
        this.repeat = favorChatModel.repeat;
        this.res_id = favorChatModel.res_id;
        this.subResModel.copyFrom(favorChatModel.subResModel);
    }

    @Override
    public String toString() {
        return "FavorChatModel:c=" + this.c + ", cl=" + this.cl + ", id=" + this.id + ", name=" + this.name + ", num=" + this.num + ", repeat=" + this.repeat + ", res_id=" + this.res_id + ", " + this.subResModel.toString();
    }
}
