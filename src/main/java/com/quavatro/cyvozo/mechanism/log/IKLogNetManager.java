/*
 * Sends a keepalive request to App/api/daily/keepalive through RequestTask, with the URL built by
 * InkeDefaultURLBuilder and the response parsed as a String model.
 */
package com.quavatro.cyvozo.mechanism.log;

import com.galleza.lovepiggy.HttpAnnotations;
import com.galleza.lovepiggy.LiveRoomManager;
import com.galleza.lovepiggy.RequestTask;
import com.galleza.lovepiggy.ResponseListener;
import com.galleza.lovepiggy.ResponseModel;
import com.galleza.lovepiggy.ResponseParser;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class IKLogNetManager {
    public static RequestTask<ResponseModel<String>> request(ReqLogNetWorkParam param, ResponseListener<ResponseModel<String>> listener) {
        // A null param is replaced with an empty one so the live ID can still be attached.
        if (param == null) {
            param = new ReqLogNetWorkParam();
        }
        // The current live room ID overwrites any value the caller set.
        param.liveid = LiveRoomManager.getInstance().getLiveId();
        return RequestTask.execute(param, new ResponseModel<>(String.class), listener, (byte) 0);
    }

    @HttpAnnotations.Request(builder = InkeDefaultURLBuilder.class, value = "App/api/daily/keepalive")
    public static class ReqLogNetWorkParam extends ParamEntity {
        public String l_lati;
        public String l_long;
        /**
         * This field is package-private, so callers outside this package cannot set it; request()
         * fills it.
         */
        String liveid;
    }

}
