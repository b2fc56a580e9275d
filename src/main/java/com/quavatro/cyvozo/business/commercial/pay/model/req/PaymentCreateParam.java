/*
 * Request parameters for creating a payment: bill type, channel, charge item id, live id and mode,
 * extension action and data, option, manner and wx_sign, sent to the create endpoint.
 */
package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.galleza.lovepiggy.HttpRequest;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@HttpRequest.Api(urlKey = "Pay/api/payment/create", builder = InkeDefaultURLBuilder.class)
public class PaymentCreateParam extends ParamEntity {
    public int bill_type;
    public int channel;
    public int charge_id;
    public String extend_act;
    public String extend_data;
    public String live_id;
    public int live_mode;
    public String manner;
    public String option;
    public String wx_sign;
}
