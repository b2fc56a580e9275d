/*
 * Parameters for the user search path, with the same shape as the room search request: apiv
 * defaults to 2.0, and start and count are strings.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.galleza.lovepiggy.RequestAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestAnnotations.Api(value = "App/api/user/search", builder = InkeDefaultURLBuilder.class)
public class ReqUserSearchParam extends ParamEntity {
    public String keyword;
    public float apiv = 2.0f;
    public String start;
    public String count;
}
