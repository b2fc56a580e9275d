/*
 * Parameters for the themesearch path, built by InkeDefaultURLBuilder. crv defaults to 1.0, and
 * the position is passed as longitude and latitude strings alongside keyword and interest.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.galleza.lovepiggy.RequestAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 *话题搜索
 */
@RequestAnnotations.Api(value = "App/api/live/themesearch", builder = InkeDefaultURLBuilder.class)
public class ReqThemeSearchParam extends ParamEntity {
	public String keyword;
	public float crv = 1.0f;
    public String interest;
    public String longitude;
    public String latitude;
}
