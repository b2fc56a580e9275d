/*
 * Response model for ID card recognition. The JSON "data" object maps to the nested class, whose
 * uid, card number and expiry time are all kept as strings.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 身份证识别
 */
public class IDCardRecognizeModel extends BaseModel {

    @SerializedKey(value = "data")
    public IdCardRecDataModel data;

    /**
     * A non-static inner class, so each instance is tied to an enclosing IDCardRecognizeModel.
     */
    public class IdCardRecDataModel {
        @SerializedKey(value = "uid")
        public String uid;

        @SerializedKey(value = "card_num")
        public String card_num;

        @SerializedKey(value = "expire_time")
        public String expire_time;
    }
}
