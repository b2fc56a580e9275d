/*
 * Holds one nested request parameter type; its annotation marks the alternative address request as
 * a POST built by the default URL builder, carrying an id, type and url.
 */
package com.quavatro.cyvozo.business.room.model.manager;

import com.galleza.lovepiggy.ApiAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class RoomNetManager {

    @ApiAnnotations.ApiRequest(builder = InkeDefaultURLBuilder.class, post = true, url = "App/api/addr/alternative")
    public static class LiveAddrAlterNativeParam extends ParamEntity {
        String id;
        int type;
        String url;
    }
}
