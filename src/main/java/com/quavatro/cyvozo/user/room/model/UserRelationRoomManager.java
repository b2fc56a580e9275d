/*
 * Fetches room information for another user from the "App/api/current/live" endpoint, keyed by
 * that user's uid. requestRoomInfos builds the parameter object and hands it to HttpRequester,
 * which yields a CallObservable whose JSON is parsed into UserRelationRoomModel. loadRoomModels
 * wraps that request so its callback runs on the main thread.
 */
package com.quavatro.cyvozo.user.room.model;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.MainThreadScheduler;
import com.galleza.lovepiggy.JsonModelResponse;
import rx.Subscription;
import rx.functions.Action1;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.CallObservable;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

public class UserRelationRoomManager {

    /**
     * The annotation, not code in this class, supplies the URL key and the builder class used to
     * form the request address.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/current/live", builder = InkeDefaultURLBuilder.class)
    public static class UserRelationRoomInfosParam extends ParamEntity {
        /**
         * The only request parameter; requestRoomInfos fills it with the uid it is given.
         */
        public int other_uid;
    }

    /**
     * The callback gets the parsed response on the main thread, so it may touch views; the
     * returned Subscription is how the caller stops delivery.
     */
    public Subscription loadRoomModels(Action1<JsonModelResponse<UserRelationRoomModel>> getemptyvisibility, int useruid) {
        return requestRoomInfos(useruid).observeOnScheduler(MainThreadScheduler.mainThread()).subscribe(getemptyvisibility);
    }

    /**
     * Static and stateless, so callers can build the request without a manager instance and choose
     * their own scheduler.
     */
    public static CallObservable<JsonModelResponse<UserRelationRoomModel>> requestRoomInfos(int useruid) {
        UserRelationRoomInfosParam userroomrelarion = new UserRelationRoomInfosParam();
        userroomrelarion.other_uid = useruid;
        return (HttpRequester.with(ApplicationContextHolder.getAppContext())).request(userroomrelarion, new JsonModelResponse(UserRelationRoomModel.class), null, (byte) 0);
    }
}
