/*
 * Fetches a user's medal or verification list with a single POST request. Callers can either take
 * the raw observable or pass an action that receives the result on the main thread.
 */
package com.quavatro.cyvozo.business.user.account.model;

import rx.functions.Action1;
import com.galleza.lovepiggy.ApiEndpoint;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.HttpManager;
import rx.Observable;
import com.galleza.lovepiggy.Schedulers;
import rx.Subscription;
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class UserMedalManager {

    public Subscription requestUserMedalInfo(Action1<ApiResult<UserMedalModel>> action1, int uid) {
        // observeOn makes action1 run on the main thread; the returned Subscription lets the
        // caller cancel it.
        return UserMedalManager.getUserMedalObservable(uid).observeOn(Schedulers.mainThread()).subscribe(action1);
    }

    public static Observable<ApiResult<UserMedalModel>> getUserMedalObservable(int uid) {
        UserMedalInfosParam param = new UserMedalInfosParam();
        // The server reads the target user id from the tid field.
        param.tid = uid;
        return HttpManager.post(param, new ApiResult<UserMedalModel>(UserMedalModel.class), null, (byte) 0);
    }

    @ApiEndpoint(path = "App/api/user/info/verify_list_new", builder = InkeDefaultURLBuilder.class)
    public static class UserMedalInfosParam extends ParamEntity {
        public int tid;
    }
}
