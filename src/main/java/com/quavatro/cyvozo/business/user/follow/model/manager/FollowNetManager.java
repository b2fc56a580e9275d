/*
 * Builds and sends two requests: a paged followings list for one user, and a live-status lookup
 * for a batch of users. Each request is a ParamEntity whose annotation supplies the URL key and
 * builder, and whose public fields are set before it is sent. HttpRequester.request sends the
 * entity and parses the reply into a JsonModelResponse of the given model class.
 */
package com.quavatro.cyvozo.business.user.follow.model.manager;

import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.RequestSpec;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.JsonModelResponse;
import com.quavatro.cyvozo.business.room.entity.live.LiveIdModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanListModel;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import java.util.List;

public class FollowNetManager {

    /**
     * Followings responses are marked cacheable, unlike the live-status request below.
     */
    @RequestSpec.Api(cacheable = true, urlKey = "App/api/user/relation/followings", builder = InkeDefaultURLBuilder.class)
    static class ReqFollowParam extends ParamEntity {
        public int count;
        public int id;
        public int start;

        ReqFollowParam() {
        }
    }

    @RequestSpec.Api(urlKey = "App/api/user/living", builder = InkeDefaultURLBuilder.class)
    static class LiveStatParam extends ParamEntity {
        public float apiv = 2.0f;
        public String uids;

        LiveStatParam() {
        }
    }

    public static RequestObservable<JsonModelResponse<UserFollowingOrFanListModel>> getFollowings(int i, int i2, ResponseCallback<JsonModelResponse<UserFollowingOrFanListModel>> listener) {
        ReqFollowParam reqFollowParam = new ReqFollowParam();
        reqFollowParam.id = i;
        reqFollowParam.start = i2;
        // The page size is fixed at 50, and start is the offset the caller passes in.
        reqFollowParam.count = 50;
        return HttpRequester.request(reqFollowParam, new JsonModelResponse(UserFollowingOrFanListModel.class), listener, (byte) 0);
    }

    /**
     * A null or empty list skips the network entirely and returns an immediate observable wrapping
     * a fresh, unfilled response.
     */
    public static RequestObservable<JsonModelResponse<LiveIdModel>> getLiveIds(List<UserFollowingOrFanModel> list) {
        if (list != null && list.size() >= 1) {
            StringBuilder sb = new StringBuilder();
            int size = list.size();
            // The loop stops one short so the last id is appended without a trailing comma; ids 7,
            // 9, 12 give "7,9,12".
            for (int i = 0; i < size - 1; i++) {
                sb.append(list.get(i).user.id + ",");
            }
            sb.append(list.get(size - 1).user.id);
            LiveStatParam liveStatParam = new LiveStatParam();
            liveStatParam.uids = sb.toString();
            // No callback is passed, so callers get the result through the returned observable.
            return HttpRequester.request(liveStatParam, new JsonModelResponse(LiveIdModel.class), null, (byte) 0);
        }
        return RequestObservable.just(new JsonModelResponse(LiveIdModel.class));
    }
}
