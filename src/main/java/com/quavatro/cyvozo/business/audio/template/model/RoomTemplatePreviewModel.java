/*
 * Sends the room mode switch request. requestSwitchMode fills a parameter object with the live id
 * and mode and passes it to HttpRequests.send, together with a response wrapper parsed as
 * BaseModel. It returns the observable for the caller to subscribe to. The URL path comes from the
 * annotation on the parameter class.
 */
package com.quavatro.cyvozo.business.audio.template.model;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.HttpRequests;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestObservable;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class RoomTemplatePreviewModel {
    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/live/switchmode")
    static class RoomTemplatePreviewParam extends ParamEntity {
        public String liveid;
        public int mode;

        private RoomTemplatePreviewParam() {}
    }

    public RequestObservable<ModelResponse<BaseModel>> requestSwitchMode(String liveId, int mode) {

        RoomTemplatePreviewParam param = new RoomTemplatePreviewParam();
        param.liveid = liveId;
        param.mode = mode;
        return HttpRequests.send(
                param,
                new ModelResponse<BaseModel>(BaseModel.class),
                null, (byte) 0);
    }
}
