/*
 * Request parameters for the same charge-page endpoint as PayCardInfoParam, but with channel as a
 * string and a bill type that defaults to 0.
 */
package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.galleza.lovepiggy.HttpRequest;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@HttpRequest.Api(urlKey = "App/api/charge_support/gift_wall_charge_page/show", builder = InkeDefaultURLBuilder.class)
public class PaymentInfoParam extends ParamEntity {
    public String channel;
    public int bill_type = 0;
}
