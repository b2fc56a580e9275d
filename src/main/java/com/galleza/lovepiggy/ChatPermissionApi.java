package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.imchat.model.CanChatResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import rx.Observable;

/**
 * Asks the server whether the user may start a private chat with a peer before a message is sent
 * (the check of MessageApi.checkSend).
 */
public final class ChatPermissionApi {

    private ChatPermissionApi() {
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/check_send",
            builder = InkeDefaultURLBuilder.class
    )
    static class CheckSendParam extends ParamEntity {
        public int peer_id;

        private CheckSendParam() {
        }
    }

    /** The answer's data is a CanChatResultModel (can_send); it arrives on the main thread. */
    public static Observable<ResponseType<CanChatResultModel>> check(int peerId) {
        CheckSendParam param = new CheckSendParam();
        param.peer_id = peerId;
        return HttpClient.request(param, new ResponseType<>(CanChatResultModel.class), null, (byte) 0)
                .observeOn(SchedulerProvider.mainThread());
    }
}
