/*
 * Parameters for the room search path, whose URL is made by InkeDefaultURLBuilder. apiv defaults
 * to 2.0, and start and count are strings rather than numbers.
 */
package com.quavatro.cyvozo.business.user.search.model.req;

import com.galleza.lovepiggy.RequestAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestAnnotations.Api(value = "App/api/room/search", builder = InkeDefaultURLBuilder.class)
public class ReqRoomSearchParam extends ParamEntity {
    public String keyword;
    public float apiv = 2.0f;
    public String start;
    public String count;
}
