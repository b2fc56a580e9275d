/*
 * Requests a user's gift statistics. The static getUserGiftInfos builds the request, and
 * getUserGifts subscribes a listener to it.
 */
package com.quavatro.cyvozo.user.gift.model;

import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.HttpApiFactory;
import com.galleza.lovepiggy.HttpClients;
import com.galleza.lovepiggy.JsonResponse;
import com.galleza.lovepiggy.RequestHandle;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResponseSubscriber;
import com.galleza.lovepiggy.SchedulerProvider;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftModel;

public class UserGiftManager {


    /**
     * Results reach the listener on the scheduler returned by SchedulerProvider.provide(). The
     * returned handle belongs to the caller.
     */
    public RequestHandle getUserGifts(ResponseSubscriber<JsonResponse<UserGiftModel>> listener, int uid) {
        return getUserGiftInfos(uid)
                .observeOn(SchedulerProvider.provide())
                .subscribe(listener);
    }

    /**
     * The given uid is sent as other_uid. The request goes out through the default HTTP client
     * with a null tag and a zero byte flag, and replies are parsed into UserGiftModel.
     */
    public static RequestObservable<JsonResponse<UserGiftModel>> getUserGiftInfos(int uid) {
        UserGiftInfosParam param = new UserGiftInfosParam();
        param.other_uid = uid;
        JsonResponse<UserGiftModel> parser = new JsonResponse<UserGiftModel>(UserGiftModel.class);
        return HttpApiFactory.create(HttpClients.getDefault()).request(param, parser, null, (byte) 0);
    }

    @HttpAnnotations.Request(
            path = "App/api/gift/user_statistic",
            urlBuilder = InkeDefaultURLBuilder.class
    )
    public static class UserGiftInfosParam extends ParamEntity {
        public int other_uid;
    }
}
