/*
 * Wraps the audio club's server calls as static methods. Each one fills a small request object and
 * passes it to ApiClient, which returns an RxJava Observable of the parsed response. Each nested
 * request class names its endpoint through an ApiPath annotation, and its fields hold the call's
 * arguments. The ParsedResult passed with it is built from the model class the response should be
 * parsed into. Methods that accept a ResponseCallback forward it, and the rest pass null. Two
 * methods map the result down to its data, so their subscribers get the model itself, or null when
 * no result was parsed.
 */
package com.quavatro.cyvozo.business.audio.club;

import com.galleza.lovepiggy.ApiClient;
import com.galleza.lovepiggy.ResponseCallback;
import rx.functions.Func1;
import com.galleza.lovepiggy.JsonField;
import rx.Observable;
import com.galleza.lovepiggy.ParsedResult;
import com.galleza.lovepiggy.RequestAnnotations;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.EmojiWallEnterModel;
import com.quavatro.cyvozo.business.audio.club.model.RealClubUsers;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class AudioClubNetManager {
    /**
     * Same request as requestLinkList but with no callback, so the result reaches the caller only
     * through the returned Observable.
     */
    public static Observable<ParsedResult<LinkApplyListEntity>> getLinkList(String str) {
        return requestLinkList(str, null);
    }

    public static Observable<ParsedResult<LinkApplyListEntity>> requestLinkList(String str, ResponseCallback<ParsedResult<LinkApplyListEntity>> callback) {
        GetLinkListReq linkListRequest = new GetLinkListReq();
        linkListRequest.id = str;
        // Uses ApiClient.request, while some methods below use ApiClient.send. Both take the
        // request object, a ParsedResult built from the model class, the callback and a trailing
        // byte of 0.
        return ApiClient.request(linkListRequest, new ParsedResult(LinkApplyListEntity.class), callback, (byte) 0);
    }

    public static Observable<ParsedResult<AudioClubLinkStateModle>> getLinkState(String str, ResponseCallback<ParsedResult<AudioClubLinkStateModle>> callback) {
        ReqClubLinkParam clubLinkParam = new ReqClubLinkParam();
        // Only the live room id is sent here; this endpoint's request object has no user id field.
        clubLinkParam.liveid = str;
        return ApiClient.request(clubLinkParam, new ParsedResult(AudioClubLinkStateModle.class), callback, (byte) 0);
    }

    public static Observable<ParsedResult<ClubPermissionModel>> getClubPermission(int i, String str, ResponseCallback<ParsedResult<ClubPermissionModel>> callback) {
        ReqClubPermissionParam clubPermissionParam = new ReqClubPermissionParam();
        clubPermissionParam.uid = i;
        clubPermissionParam.liveId = str;
        clubPermissionParam.uid = i;
        return ApiClient.send(clubPermissionParam, new ParsedResult<>(ClubPermissionModel.class), callback, (byte) 0);
    }

    public static Observable<ParsedResult<RealClubUsers>> getRealClubUsers(String str, int i) {
        RealUserParam realUserParam = new RealUserParam();
        realUserParam.liveid = str;
        realUserParam.uid = i;
        // No callback is passed, so subscribing to the Observable is the only way to get the
        // users.
        return ApiClient.request(realUserParam, new ParsedResult(RealClubUsers.class), null, (byte) 0);
    }

    public static Observable<ParsedResult<RoomDivideRateResult>> getRoomDivideRate(int i, String str, String str2) {
        RoomDivideRateParam roomDivideRateParam = new RoomDivideRateParam();
        roomDivideRateParam.live_owner = i;
        roomDivideRateParam.liveid = str;
        // live_type is passed through as given. The response carries a single int, read into
        // RoomDivideRateResult.data.
        roomDivideRateParam.live_type = str2;
        return ApiClient.send(roomDivideRateParam, new ParsedResult<>(RoomDivideRateResult.class), null, (byte) 0);
    }

    /**
     * Unwraps the ParsedResult so subscribers get the BaseModel directly. A null ParsedResult
     * becomes a null element rather than an error.
     */
    public static Observable<BaseModel> getAccompanyValue(int i, String str) {
        AccompanyValueParam accompanyValueParam = new AccompanyValueParam();
        accompanyValueParam.tid = i;
        accompanyValueParam.liveid = str;
        return ApiClient.send(accompanyValueParam, new ParsedResult<>(BaseModel.class), null, (byte) 0)
                .map(parsedResult -> parsedResult == null ? null : parsedResult.getData());
    }

    public static Observable<EmojiWallEnterModel> getEmojiWallEnter() {
        return ApiClient.send(new ExpressionStatusParam(), new ParsedResult<>(EmojiWallEnterModel.class), null, (byte) 0)
                .map((Func1<ParsedResult, EmojiWallEnterModel>) AudioClubNetManager::toEmojiWallEnter);
    }

    /**
     * Public so getEmojiWallEnter can use it as a method reference. The cast relies on the result
     * having been parsed with EmojiWallEnterModel as its model class, which getEmojiWallEnter sets
     * up.
     */
    public static EmojiWallEnterModel toEmojiWallEnter(ParsedResult parsedResult) {
        return parsedResult == null ? null : (EmojiWallEnterModel) parsedResult.getData();
    }

    /**
     * Each request class below pairs an endpoint key, resolved by the named URL builder, with the
     * fields for that call. Private constructors keep their construction inside this outer class.
     */
    @RequestAnnotations.ApiPath(urlKey = "App/api/live/link_list", builder = InkeDefaultURLBuilder.class)
    static class GetLinkListReq extends ParamEntity {
        String id;

        private GetLinkListReq() {
        }
    }

    @RequestAnnotations.ApiPath(urlKey = "App/api/social/link/users", builder = InkeDefaultURLBuilder.class)
    static class ReqClubLinkParam extends ParamEntity {
        String liveid;

        private ReqClubLinkParam() {
        }
    }

    @RequestAnnotations.ApiPath(urlKey = "App/api/resdient/get/perlist", builder = InkeDefaultURLBuilder.class)
    static class ReqClubPermissionParam extends ParamEntity {
        String liveId;
        int uid;

        private ReqClubPermissionParam() {
        }
    }

    @RequestAnnotations.ApiPath(urlKey = "App/api/social/invite/users", builder = InkeURLBuilder.class)
    static class RealUserParam extends ParamEntity {
        public String liveid;
        public int uid;

        private RealUserParam() {
        }
    }

    /**
     * Unlike the others, this class gives a fixed url instead of a urlKey resolved by a builder.
     */
    @RequestAnnotations.ApiPath(url = "http://apidoc.example/mock/5be3aa3dcf48be3588445663/api/social/audit/manager")
    static class AskUsersParam extends ParamEntity {
        public String liveid;
        public int userid;

        private AskUsersParam() {
        }
    }

    @RequestAnnotations.ApiPath(urlKey = "App/api/link/social/owner_divide_rate", builder = InkeDefaultURLBuilder.class)
    public static final class RoomDivideRateParam extends ParamEntity {
        int live_owner;
        String live_type;
        String liveid;
    }

    /**
     * Response model for getRoomDivideRate, where the JSON field named data is read into an int.
     */
    public class RoomDivideRateResult extends BaseModel {
        @JsonField(name = "data")
        public int data;
    }

    @RequestAnnotations.ApiPath(urlKey = "App/api/pattern/report", builder = InkeDefaultURLBuilder.class)
    public static class AccompanyValueParam extends ParamEntity {
        String liveid;
        int tid;
    }

    /**
     * Declares no fields of its own; getEmojiWallEnter sends a fresh instance as is.
     */
    @RequestAnnotations.ApiPath(urlKey = "App/api/social/expression/status", builder = InkeDefaultURLBuilder.class)
    public static class ExpressionStatusParam extends ParamEntity {
    }
}
