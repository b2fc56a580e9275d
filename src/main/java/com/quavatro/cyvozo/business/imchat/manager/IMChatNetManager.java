/*
 * Wraps the chat server endpoints as static methods that return RxJava Observables. Each nested
 * ParamEntity subclass carries, through its ApiConfig.Request annotation, a request path, a URL
 * builder class and sometimes a secure flag. Each public method creates one of these, copies its
 * arguments into the fields and passes it to HttpClient.request with a ResponseType naming the
 * expected result class. The class keeps no state, so calls are independent and may run in any
 * order. Only sendGift passes a caller's ProgressListener, and only decideRelationshipInvite maps
 * the response to its inner data before returning it.
 */
package com.quavatro.cyvozo.business.imchat.manager;

import com.galleza.lovepiggy.ApiConfig;
import com.galleza.lovepiggy.ErrorReporter;
import com.galleza.lovepiggy.HttpClient;
import com.galleza.lovepiggy.JsonUtils;
import rx.Observable;
import com.galleza.lovepiggy.ProgressListener;
import com.galleza.lovepiggy.ResponseType;
import com.quavatro.cyvozo.business.imchat.entity.GiftSendModel;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageGiftContent;
import com.quavatro.cyvozo.business.imchat.entity.IMChatMessageResult;
import com.quavatro.cyvozo.business.imchat.entity.IMChatSendResult;
import com.quavatro.cyvozo.business.imchat.entity.RelationshipInviteModel;
import com.quavatro.cyvozo.business.imchat.entity.UserConfigEntity;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class IMChatNetManager {

    @ApiConfig.Request(
            path = "App/api/v2/message/list",
            builder = InkeDefaultURLBuilder.class
    )
    static class IMChatContactsParam extends ParamEntity {
        public long version_id;

        public long update_time;

        /**
         * The private constructor lets only the enclosing class create this request, so every
         * instance comes from one of its static methods; the same pattern holds for each request
         * class below.
         */
        private IMChatContactsParam() {}
    }

    /**
     * Used by all three message fetch methods: type carries the direction string, and any field a
     * method leaves unset keeps Java's zero default.
     */
    @ApiConfig.Request(
            path = "App/api/v2/message/fetch",
            builder = InkeDefaultURLBuilder.class
    )
    static class IMChatMessageParam extends ParamEntity {
        public long msgid;

        public long peer_id;

        public String type;

        public int contact_type;

        public long version_id;

        private IMChatMessageParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/send",
            builder = InkeDefaultURLBuilder.class
    )
    static class IMChatSendParam extends ParamEntity {
        public IMChatContent content;
        public int type;
        public int peer_id;
        public long seq_id;
        public String nick;

        private IMChatSendParam() {}
    }

    /**
     * The fields are package-private, and the annotation marks the request secure, unlike
     * SendGiftParamByType, which uses the same send_gift path.
     */
    @ApiConfig.Request(
            secure = true,
            path = "App/api/message/send_gift",
            builder = InkeDefaultURLBuilder.class
    )
    static class SendGiftParam extends ParamEntity {
        int bundle;
        int id;
        int gift_id;
        int repeat;
        int type;

        private SendGiftParam() {}
    }

    /**
     * Uses the same send_gift path as SendGiftParam without the secure flag, and adds bz_type,
     * buz_id and combo_code fields.
     */
    @ApiConfig.Request(
            path = "App/api/message/send_gift",
            builder = InkeDefaultURLBuilder.class
    )
    static class SendGiftParamByType extends ParamEntity {
        public int bz_type;
        public int buz_id;
        public int gift_id;
        public int repeat;
        public int id;
        public int bundle;
        public int type;
        public String combo_code;

        private SendGiftParamByType() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/session/del",
            builder = InkeDefaultURLBuilder.class
    )
    static class IMChatDelContactParam extends ParamEntity {
        public int peer_id;

        private IMChatDelContactParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/session/del_list",
            builder = InkeDefaultURLBuilder.class
    )
    static class DeleteListParam extends ParamEntity {
        public int contact_type;

        private DeleteListParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/del",
            builder = InkeDefaultURLBuilder.class
    )
    static class IMChatDelMessageParam extends ParamEntity {
        public long msg_id;
        public long send_id;
        public long receive_id;

        private IMChatDelMessageParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/receive_range",
            builder = InkeDefaultURLBuilder.class
    )
    static class SetReceiveRangeParam extends ParamEntity {
        public int range_type;
        public int contact_type;

        private SetReceiveRangeParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/receive_remind",
            builder = InkeDefaultURLBuilder.class
    )
    static class RemindParam extends ParamEntity {
        public int remind_type;
        public int contact_type;

        private RemindParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/user_config",
            builder = InkeDefaultURLBuilder.class
    )
    static class UserConfigParam extends ParamEntity {
        private UserConfigParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/unread/clean",
            builder = InkeDefaultURLBuilder.class
    )
    static class ContactUnreadCleanParam extends ParamEntity {
        public int peer_id;
        public int contact_type;

        private ContactUnreadCleanParam() {}
    }

    @ApiConfig.Request(
            path = "App/api/v2/message/unread/clean_list",
            builder = InkeDefaultURLBuilder.class
    )
    static class ContactUnreadCleanListParam extends ParamEntity {
        public int contact_type;

        private ContactUnreadCleanListParam() {}
    }

    /**
     * This request and the three after it are marked secure and built with InkeURLBuilder instead
     * of InkeDefaultURLBuilder.
     */
    @ApiConfig.Request(
            secure = true,
            path = "App/api/v2/message/read",
            builder = InkeURLBuilder.class
    )
    static class MessageReadParam extends ParamEntity {
        public long msg_id;
        public long send_id;
        public long receive_id;

        private MessageReadParam() {}
    }

    @ApiConfig.Request(
            secure = true,
            path = "App/api/pattern/decide",
            builder = InkeURLBuilder.class
    )
    static class RelationshipInviteParam extends ParamEntity {
        public int invite_id;
        public int status;

        private RelationshipInviteParam() {}
    }

    @ApiConfig.Request(
            secure = true,
            path = "App/api/v2/message/merge_data",
            builder = InkeURLBuilder.class
    )
    static class UploadOldPeerIdsParam extends ParamEntity {
        public Integer[] peer_ids;
        public int num;

        private UploadOldPeerIdsParam() {}
    }

    @ApiConfig.Request(
            secure = true,
            path = "App/api/v2/message/set_top",
            builder = InkeURLBuilder.class
    )
    static class TopIMChatParam extends ParamEntity {
        public int peer_id;
        public int is_top;

        private TopIMChatParam() {}
    }

    /**
     * 聊天联系人信息
     *
     * @param version_id  ver_id
     */
    public static Observable<ResponseType<IMChatContactResult>> getContacts(long version_id, long update_time) {
        IMChatContactsParam param = new IMChatContactsParam();
        param.version_id = version_id;
        param.update_time = update_time;
        // Both arguments go into the request unchanged, and no progress listener is passed.
        return HttpClient.request(param, new ResponseType<IMChatContactResult>(IMChatContactResult.class), null, (byte) 0);
    }


    public static Observable<ResponseType<IMChatMessageResult>> getMessagesBackward(long peer_id, int contact_type) {
        // Neither msgid nor version_id is set, so both stay 0. getMessagesBackwardFrom is the
        // variant that also sets them.
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = contact_type;
        param.peer_id = peer_id;
        param.type = "backword";
        return HttpClient.request(param, new ResponseType<>(IMChatMessageResult.class), null, (byte) 0);
    }


    /**
     * The forward fetch sends the caller's version_id and leaves msgid at 0, with type set to the
     * forward direction string.
     */
    public static Observable<ResponseType<IMChatMessageResult>> getMessagesForward(int peer_id, long version_id, int contact_type) {
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = contact_type;
        param.peer_id = peer_id;
        param.version_id = version_id;
        param.type = "forword";
        return HttpClient.request(param, new ResponseType<>(IMChatMessageResult.class), null, (byte) 0);
    }


    /**
     * Differs from getMessagesBackward only in also setting msgid and version_id, and it takes
     * peer_id as an int rather than a long.
     */
    public static Observable<ResponseType<IMChatMessageResult>> getMessagesBackwardFrom(int peer_id, long msgid, long version_id, int contact_type) {
        IMChatMessageParam param = new IMChatMessageParam();
        param.contact_type = contact_type;
        param.peer_id = peer_id;
        param.version_id = version_id;
        param.msgid = msgid;
        param.type = "backword";
        return HttpClient.request(param, new ResponseType<>(IMChatMessageResult.class), null, (byte) 0);
    }

    public static Observable<ResponseType<IMChatSendResult>> sendMessage(String content, String nick, int type, int peerId, long seq) {
        IMChatSendParam param = new IMChatSendParam();
        // content arrives as a JSON string and is parsed into IMChatContent by JsonUtils before it
        // is placed on the request; seq becomes seq_id.
        param.content = JsonUtils.fromJson(content, IMChatContent.class);
        param.type = type;
        param.peer_id = peerId;
        param.seq_id = seq;
        param.nick = nick;
        return HttpClient.request(param, new ResponseType<IMChatSendResult>(IMChatSendResult.class), null, (byte) 0);
    }

    public static Observable<ResponseType<GiftSendModel>> sendGift(IMChatContent chatContent, int peerId, ProgressListener listener) {
        // chatContent and its gift content must both be non-null, because the gift fields are read
        // from them directly and a null throws NullPointerException here or a few lines down.
        IMChatMessageGiftContent giftContent = chatContent.getGift_content();
        SendGiftParam param = new SendGiftParam();
        param.id = peerId;
        // type and bundle are fixed at 1 for every chat gift. Only the recipient id, gift_id and
        // repeat count come from the caller's data.
        param.type = 1;
        param.gift_id = giftContent.gift_id;
        param.repeat = giftContent.repeat;
        param.bundle = 1;
        // Unlike the other methods, this one passes the caller's listener to HttpClient.request
        // instead of null.
        return HttpClient.request(param, new ResponseType<>(GiftSendModel.class), listener, (byte) 0);
    }


    /**
     * Targets a single conversation by peer id, whereas deleteContacts below sends only a
     * contact_type.
     */
    public static Observable<ResponseType<BaseModel>> deleteContact(int peer_id) {
        IMChatDelContactParam param = new IMChatDelContactParam();
        param.peer_id = peer_id;
        return HttpClient.request(param, new ResponseType<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    public static Observable<ResponseType<BaseModel>> deleteContacts(int contact_type) {
        DeleteListParam param = new DeleteListParam();
        param.contact_type = contact_type;
        return HttpClient.request(param, new ResponseType<>(BaseModel.class), null, (byte) 0);
    }


    /**
     * The three ids are copied as given. markMessageRead sends the same three values to the read
     * path.
     */
    public static Observable<ResponseType<BaseModel>> deleteMessage(long msg_id, long send_id, long receive_id) {
        IMChatDelMessageParam param = new IMChatDelMessageParam();
        param.msg_id = msg_id;
        param.send_id = send_id;
        param.receive_id = receive_id;
        return HttpClient.request(param, new ResponseType<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    /**
     * value is sent as range_type without any range check. setRemind and setTop pass their int
     * value through the same way.
     */
    public static Observable<ResponseType<BaseModel>> setReceiveRange(int value, int contact_type) {
        SetReceiveRangeParam param = new SetReceiveRangeParam();
        param.range_type = value;
        param.contact_type = contact_type;
        return HttpClient.request(param, new ResponseType<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    public static Observable<ResponseType<BaseModel>> setRemind(int value, int contact_type) {
        RemindParam param = new RemindParam();
        param.remind_type = value;
        param.contact_type = contact_type;
        return HttpClient.request(param, new ResponseType<BaseModel>(BaseModel.class), null, (byte) 0);
    }


    public static Observable<ResponseType<UserConfigEntity>> getUserConfig() {
        // The request has no fields of its own, so it carries only what the path and URL builder
        // add.
        UserConfigParam param = new UserConfigParam();
        return HttpClient.request(param, new ResponseType<>(UserConfigEntity.class), null, (byte) 0);
    }

    public static Observable<ResponseType<BaseModel>> cleanUnread(int peer_id, int contact_type) {
        // Sends one peer together with its contact_type, whereas cleanUnreadList sends only the
        // contact_type.
        ContactUnreadCleanParam param = new ContactUnreadCleanParam();
        param.peer_id = peer_id;
        param.contact_type = contact_type;
        return HttpClient.request(param, new ResponseType<BaseModel>(BaseModel.class), null, (byte) 0);
    }

    public static Observable<ResponseType<BaseModel>> cleanUnreadList(int contact_type) {
        ContactUnreadCleanListParam param = new ContactUnreadCleanListParam();
        param.contact_type = contact_type;
        return HttpClient.request(param, new ResponseType<BaseModel>(BaseModel.class), null, (byte) 0);
    }


    /**
     * Carries the same three ids as deleteMessage, but through the secure request built with
     * InkeURLBuilder.
     */
    public static Observable<ResponseType<BaseModel>> markMessageRead(long msg_id, long send_id, long receive_id) {
        MessageReadParam param = new MessageReadParam();
        param.msg_id = msg_id;
        param.send_id = send_id;
        param.receive_id = receive_id;
        return HttpClient.request(param, new ResponseType<>(BaseModel.class), null, (byte) 0);
    }

    public static Observable<RelationshipInviteModel> decideRelationshipInvite(int status, int invite_id) {
        RelationshipInviteParam param = new RelationshipInviteParam();
        param.status = status;
        param.invite_id = invite_id;
        // The map unwraps the response. A non-null ResponseType with data emits that data. One
        // with null data reports errorMsg to ErrorReporter and emits null. A null response also
        // emits null, without a report, so subscribers must handle a null item.
        return HttpClient.request(param, new ResponseType<RelationshipInviteModel>(RelationshipInviteModel.class), null, (byte) 0).map(model -> {
            if (model != null) {
                if (model.getData() != null) {
                    return model.getData();
                } else {
                    ErrorReporter.report(model.errorMsg);
                }
            }
            return null;
        });
    }

    public static Observable<ResponseType<BaseModel>> setTop(int peer_id, int value) {
        TopIMChatParam param = new TopIMChatParam();
        param.peer_id = peer_id;
        // value becomes is_top unchanged, with no check on its range.
        param.is_top = value;
        return HttpClient.request(param, new ResponseType<BaseModel>(BaseModel.class), null, (byte) 0);
    }

}
