/*
 * Declares the request parameters for updating a live room's name, announcement, background id and
 * live types, sent through the default URL builder to the update path.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.galleza.lovepiggy.ApiAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@ApiAnnotations.ApiRequest(builder = InkeDefaultURLBuilder.class, url = "App/api/live/update")
public class ReqUpdateLiveInfoParam extends ParamEntity {
    public String announcement;
    public int bg_id;
    public String id;
    public int info_type;
    public String live_type;
    public String name;
    public String sub_live_type;
}
