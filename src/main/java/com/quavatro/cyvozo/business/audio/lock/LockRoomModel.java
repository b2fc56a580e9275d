/*
 * Sends the room password lookup and check calls through ApiRequestSender.post. Each call uses a
 * parameter object whose UrlPath annotation names the service key and the URL builder for that
 * request. The caller gets back the CallObservable and learns the outcome through its listener.
 */
package com.quavatro.cyvozo.business.audio.lock;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeRoomPsw;
import com.quavatro.cyvozo.mechanism.http.build.InKeJsonDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Builds the two room password requests. Each passes the listener along with a JsonModelResponse
 * aimed at the response class, and returns ApiRequestSender's result.
 */
public class LockRoomModel {

    /**
     * Copies userid and liveid into a GetRoomPswParam and posts it. The reply's data string is
     * later read by GetRoomPsw.hasPsw and needPsw.
     */
    public static CallObservable<JsonModelResponse<GetRoomPsw>> getRoomPsw(int userid, String liveid,
                                                                        ApiResponseListener<JsonModelResponse<GetRoomPsw>> listener) {
        GetRoomPswParam param = new GetRoomPswParam();
        param.userid = userid;
        param.liveid = liveid;
        return ApiRequestSender.post(param, new JsonModelResponse<>(GetRoomPsw.class), listener, (byte) 0);
    }

    /**
     * Sends the typed password as inputPassword along with userid and liveid.
     * JudgeRoomPsw.isCorrect treats the reply as a match only when data is the string true.
     */
    public static CallObservable<JsonModelResponse<JudgeRoomPsw>> judgeRoomPsw(int userId, String liveId, String password,
                                                                            ApiResponseListener<JsonModelResponse<JudgeRoomPsw>>
                                                                                    listener) {
        JudgeRoomPswParam param = new JudgeRoomPswParam();
        param.userid = userId;
        param.liveid = liveId;
        param.inputPassword = password;
        return ApiRequestSender.post(param, new JsonModelResponse<>(JudgeRoomPsw.class), listener, (byte) 0);
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/room_oper_buz/RoomOperBuzService/GetRoomPsw", builder = InKeJsonDefaultURLBuilder.class)
    public static final class GetRoomPswParam extends ParamEntity {
        int userid;
        String liveid;
    }


    /**
     * Same user and room fields as GetRoomPswParam, plus inputPassword, posted under the
     * JudgeRoomPsw key.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/room_oper_buz/RoomOperBuzService/JudgeRoomPsw", builder = InKeJsonDefaultURLBuilder.class)
    public static final class JudgeRoomPswParam extends ParamEntity {
        int userid;
        String liveid;
        String inputPassword;
    }
}
