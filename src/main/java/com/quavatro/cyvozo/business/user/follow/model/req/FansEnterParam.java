/*
 * Request parameters for the rights-info endpoint: one liver_uid field, with the URL key and
 * builder given by the annotation.
 */
package com.quavatro.cyvozo.business.user.follow.model.req;

import com.galleza.lovepiggy.RequestSpec;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestSpec.Api(urlKey = "App/api/liver_growth/rights_infos", builder = InkeDefaultURLBuilder.class)
public class FansEnterParam extends ParamEntity {
    public int liver_uid;
}
