/*
 * Declares the request parameters for the live room announcement call; the annotation builds its
 * URL with the default builder and the announcement path.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.galleza.lovepiggy.ApiAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@ApiAnnotations.ApiRequest(builder = InkeDefaultURLBuilder.class, url = "App/api/live/room/announcement")
public class ReqLiveAnnouncementParam extends ParamEntity {
    public int creator_uid;
    public String id;
    public String live_type;
    public String sub_live_type;
}
