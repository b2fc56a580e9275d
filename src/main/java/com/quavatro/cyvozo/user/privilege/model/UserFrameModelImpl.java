/*
 * Builds and sends the two head-frame requests: a GET that fetches the user's head frames, parsed
 * into GetFramesResult, and a POST that selects one frame by id. Each request is described by a
 * nested ParamEntity subclass whose annotation gives the API path, and the caller subscribes to
 * the returned RequestObservable to get the wrapped reply.
 */
package com.quavatro.cyvozo.user.privilege.model;

import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.ResponseWrapper;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.HttpRequester;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.privilege.model.result.GetFramesResult;

public class UserFrameModelImpl {

    public RequestObservable<ResponseWrapper<GetFramesResult>> getFrames() {
        return HttpRequester.get(new GetFrameParam(), new ResponseWrapper(GetFramesResult.class), null, (byte) 0);
    }

    public RequestObservable<ResponseWrapper<BaseModel>> selectHeadFrame(int id) {
        UpdateUserProfileParam updateUserProfileParam = new UpdateUserProfileParam();
        // The int argument is boxed into the Integer field, and a fresh request object is built on
        // every call, so nothing is kept between selections.
        updateUserProfileParam.headframe_id = id;
        return HttpRequester.post(updateUserProfileParam, new ResponseWrapper<>(BaseModel.class), null, (byte) 0);
    }

    @HttpAnnotations.Request(path = "App/api/user/verify/get_user_headframe", builder = InkeURLBuilder.class)
    static class GetFrameParam extends ParamEntity {
        private GetFrameParam() {}
    }

    @HttpAnnotations.Request(path = "App/api/user/info/head_frame_select", builder = InkeURLBuilder.class)
    static class UpdateUserProfileParam extends ParamEntity {
        Integer headframe_id;

        private UpdateUserProfileParam() {}
    }

}
