/*
 * Request with no fields of its own, aimed at the statistics-info endpoint key; it only adds the
 * endpoint binding.
 */
package com.quavatro.cyvozo.business.commercial.pay.model.req;

import com.galleza.lovepiggy.HttpRequest;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@HttpRequest.Api(urlKey = "App/api/statistic/info", builder = InkeDefaultURLBuilder.class)
public class UserStatusInfoRequestParams extends ParamEntity {
}
