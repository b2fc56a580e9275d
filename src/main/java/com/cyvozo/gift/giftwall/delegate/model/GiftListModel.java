/*
 * Payload of gift models plus dft_select, the id of the gift chosen by default. toString prints
 * the list through ArrayList.toString, so each GiftModel's own toString shows up inside it.
 */
package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class GiftListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    @SerializedKey(value = "gifts")
    public ArrayList<GiftModel> gifts;

    /**
     * 默认选中的礼物id
     */
    @SerializedKey(value = "dft_select")
    public int dft_select;

    @Override
    public String toString() {
        return "GiftListModel{" +
                "gifts=" + gifts +
                ", dft_select=" + dft_select +
                '}';
    }
}
