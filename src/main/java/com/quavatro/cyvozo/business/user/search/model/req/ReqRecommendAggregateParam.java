/*
 * Holds channel_id and session_id for the request at the path named in its Api annotation, whose
 * URL is made by InkeDefaultURLBuilder.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.galleza.lovepiggy.RequestAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestAnnotations.Api(value = "App/api/live/change", builder = InkeDefaultURLBuilder.class)
public class ReqRecommendAggregateParam extends ParamEntity {
  public String channel_id;
  public String session_id;
}
