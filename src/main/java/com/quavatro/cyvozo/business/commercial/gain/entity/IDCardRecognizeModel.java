package com.quavatro.cyvozo.business.commercial.gain.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 身份证识别
 */
public class IDCardRecognizeModel extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "data")
    public IdCardRecDataModel data;

    /**
     * This is a non-static inner class, so every instance needs an enclosing IDCardRecognizeModel.
     */
    public class IdCardRecDataModel {
        @MediaDescriptionCompatApi21(cancel = "uid")
        public String uid;

        @MediaDescriptionCompatApi21(cancel = "card_num")
        public String card_num;

        @MediaDescriptionCompatApi21(cancel = "expire_time")
        public String expire_time;
    }
}
