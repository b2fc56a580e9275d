/*
 * Declares the single type parameter for the report reason request, which the annotation sends to
 * the report reason path with the default builder.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.galleza.lovepiggy.ApiAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@ApiAnnotations.ApiRequest(builder = InkeDefaultURLBuilder.class, url = "App/api/report/reason")
public class ReqReportReasonParam extends ParamEntity {
    public String type;
}
