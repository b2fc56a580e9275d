/*
 * Response model that maps the serialized "data" key onto a nested PayData object.
 */
package com.cyvozo.gift.giftwall.pay;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class JSGiftWallPayModel extends BaseModel {

    public class PayData {

    }

    @SerializedKey(value = "data")
    public PayData data;
}
