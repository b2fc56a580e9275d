/*
 * Response model that maps the serialized "data" key onto a nested ChargeData object, with a fixed
 * serialVersionUID.
 */
package com.cyvozo.gift.giftwall.pay;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class FirstChargeUserModel extends BaseModel {


    public class ChargeData {

    }

    private static final long serialVersionUID = 1L;

    @SerializedKey(value = "data")
    public ChargeData data;

}
