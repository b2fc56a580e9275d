package com.quavatro.cyvozo.business.commercial.pay.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * A WeChat Pay order made by the server (Pay/api/payment/create): the order id and the signed
 * PayReq values.
 */
public class WxPaymentCreateModel extends BaseModel {

    public String order;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
}
