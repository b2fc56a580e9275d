/*
 * Parameters for a city search request: the Api annotation gives the path and the URL builder
 * class, and keyword holds the search text.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.galleza.lovepiggy.RequestAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestAnnotations.Api(value = "App/api/live/citysearch", builder = InkeDefaultURLBuilder.class)
public class ReqLiveCitySearchParam extends ParamEntity {
  public String keyword;
}
