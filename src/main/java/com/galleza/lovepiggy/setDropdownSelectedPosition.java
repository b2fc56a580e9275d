package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.user.safety.AdultVerify;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Asks the server for the age verification and kid-lock state of a user; the answer comes on the
 * main thread.
 */
public class setDropdownSelectedPosition {

    @HttpRequest.Path(path = "App/api/user/kid_lock/get", builder = InkeDefaultURLBuilder.class)
    static class AdultVerifyParam extends ParamEntity {
        public int uid;
    }

    public static Observable<JsonModelResponse<AdultVerify>> GiftWishUploadImageAdapter(int uid) {
        AdultVerifyParam param = new AdultVerifyParam();
        param.uid = uid;
        return ApiRequestSender.get(param, new JsonModelResponse<>(AdultVerify.class), null, (byte) 0)
                .observeOn(AndroidSchedulers.mainThread());
    }
}
