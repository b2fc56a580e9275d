package com.quavatro.cyvozo.business.commercial.pay.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * An Alipay order made by the server (Pay/api/payment/create): the order id, and sign_date, the
 * signed order text handed to the Alipay SDK.
 */
public class PaymentCreateModel extends BaseModel {

    public String order;
    public String sign_date;
}
