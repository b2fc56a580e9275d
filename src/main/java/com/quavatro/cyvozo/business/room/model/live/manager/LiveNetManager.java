/*
 * Wraps the live-room HTTP calls as static methods. Each method builds a fresh ParamEntity
 * subclass whose @ApiEndpoint annotation names the server path and URL builder, then copies its
 * arguments into that entity's fields. It hands the entity, plus a response holder built from the
 * model class, to HttpManager, ApiClient or ApiFactory, and returns what that call gives back.
 * Several endpoints have two entry points that share one request entity and differ only in
 * listener type and holder type. No state is kept between calls.
 */
package com.quavatro.cyvozo.business.room.model.live.manager;

import com.galleza.lovepiggy.ApiClient;
import com.galleza.lovepiggy.ApiEndpoint;
import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.DataResponse;
import com.galleza.lovepiggy.ApiFactory;
import com.galleza.lovepiggy.EntityResponse;
import com.galleza.lovepiggy.HttpManager;
import com.galleza.lovepiggy.ModelResponse;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.ResponseCallback;
import rx.Observable;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.ResultType;
import com.galleza.lovepiggy.ApiResponseListener;
import rx.Subscriber;
import com.galleza.lovepiggy.UserManager;
import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.AccompanyDeclareModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.LiveAnnouncementModel;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.TemplateMakeFriendNotesModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendRankListModel;
import com.quavatro.cyvozo.business.room.entity.ForbidListEntity;
import com.quavatro.cyvozo.business.room.entity.NotesListEntity;
import com.quavatro.cyvozo.business.room.entity.NotesResultEntity;
import com.quavatro.cyvozo.business.room.entity.ReportReasonModel;
import com.quavatro.cyvozo.business.room.entity.live.ChannelPlayModel;
import com.quavatro.cyvozo.business.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.room.model.live.req.ReqLiveAnnouncementParam;
import com.quavatro.cyvozo.business.room.model.live.req.ReqReportReasonParam;
import com.quavatro.cyvozo.business.room.model.live.req.ReqUpdateLiveInfoParam;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

/**
 * Has no fields or instance methods; every member is static, so it only groups the request
 * entities with the calls that send them.
 */
public class LiveNetManager {
    /**
     * Entity for the single-room info call, shared by getLiveInfo and requestLiveInfo, so a field
     * added here has to be filled in both.
     */
    @ApiEndpoint(path = "App/api/live/info", urlBuilder = InkeDefaultURLBuilder.class)
    private static class GetLiveInfoReq extends ParamEntity {
        String id;
        /**
         * Starts at 1 on every new instance, and neither caller assigns it, so each info request
         * carries that preset value.
         */
        int multiaddr = 1;
    }

    /**
     * Unlike GetLiveInfoReq, id is an int here, and source and apiv start with fixed values on
     * each new instance.
     */
    @ApiEndpoint(path = "App/api/live/user_publish", urlBuilder = InkeDefaultURLBuilder.class)
    private static class GetLiveNowPublishReq extends ParamEntity {
        int id;
        int multiaddr = 1;
        String source = "client";
        float apiv = 1.0f;
    }

    /**
     * The caller's Subscriber goes straight to HttpManager.get together with a ResultType bound to
     * LiveResultModel. When the request runs and how the Subscriber is fed are up to HttpManager,
     * not this method.
     */
    public static Observable<ResultType<LiveResultModel>> getLiveInfo(Subscriber<ResultType<LiveResultModel>> request, String id) {
        GetLiveInfoReq req = new GetLiveInfoReq();
        req.id = id;
        return HttpManager.get(req, new ResultType<LiveResultModel>(LiveResultModel.class), request);
    }

    /** The same request as getLiveInfo, answered through a callback. */
    public static RequestObservable<EntityResponse<LiveResultModel>> requestLiveInfo(ResponseCallback<EntityResponse<LiveResultModel>> callback, String id) {
        // A new entity is built rather than reused, so concurrent calls never share fields. The
        // trailing (byte) 0 is handed to ApiClient.request unchanged.
        GetLiveInfoReq req = new GetLiveInfoReq();
        req.id = id;
        return ApiClient.request(req, new EntityResponse<>(LiveResultModel.class), callback, (byte) 0);
    }

    /**
     * Same two fields and the same preset multiaddr as GetLiveInfoReq, but bound to the plural
     * infos path.
     */
    @ApiEndpoint(path = "App/api/live/infos", urlBuilder = InkeDefaultURLBuilder.class)
    private static class LiveInfosRequestParam extends ParamEntity {
        String id;
        int multiaddr = 1;
    }

    /**
     * Paging entity for the room's user list; getLiveUsers fills id, start, count and vip_type.
     */
    @ApiEndpoint(path = "App/api/live/users", urlBuilder = InkeDefaultURLBuilder.class)
    private static class GetLiveUsersReq extends ParamEntity {
        String id;
        int start;
        int count;
        /**
         * Preset to 0 and never assigned by getLiveUsers, so every users request sends 0.
         */
        int nocache = 0;
        int vip_type;
    }

    /**
     * Passes null where other methods pass a Subscriber, so the caller works with the returned
     * Observable. The four arguments are copied in unchecked; a zero or negative count is sent as
     * given.
     */
    public static Observable<ResultType<LiveUsersResultModel>> getLiveUsers(String id, int start, int count , int vip_type) {
        GetLiveUsersReq req = new GetLiveUsersReq();
        req.id = id;
        req.start = start;
        req.count = count;
        req.vip_type = vip_type;
        return HttpManager.get(req, new ResultType<LiveUsersResultModel>(LiveUsersResultModel.class), null);
    }

    /**
     * ReqReportReasonParam lives in the req package, so this endpoint's path comes from that
     * class's annotation rather than from one declared here.
     */
    public static Observable<ResultType<ReportReasonModel>> getReportReasons(String type) {
        ReqReportReasonParam param = new ReqReportReasonParam();
        param.type = type;
        return HttpManager.get(param, new ResultType<ReportReasonModel>(ReportReasonModel.class), null);
    }

    /**
     * Sent with POST, unlike the neighbouring reads. Every argument is copied unconditionally,
     * including null strings and a zero bg_id, so a caller changing one field must still supply
     * the current values of the rest.
     */
    public static Observable<ResultType<BaseModel>> updateLiveInfo(String id, int info_type, String live_type, String name, String announcement, String sub_live_type, int bg_id) {
        ReqUpdateLiveInfoParam reqLiveTitleParam = new ReqUpdateLiveInfoParam();
        reqLiveTitleParam.id = id;
        reqLiveTitleParam.info_type = info_type;
        reqLiveTitleParam.name = name;
        reqLiveTitleParam.live_type = live_type;
        reqLiveTitleParam.announcement = announcement;
        reqLiveTitleParam.sub_live_type = sub_live_type;
        reqLiveTitleParam.bg_id = bg_id;
        return HttpManager.post(reqLiveTitleParam, new ResultType<BaseModel>(BaseModel.class), null);
    }

    /**
     * Copies the four arguments into ReqLiveAnnouncementParam and, like getLiveUsers, passes null
     * in the listener position.
     */
    public static Observable<ResultType<LiveAnnouncementModel>> getLiveAnnouncement(String id, String live_type, String sub_live_type, int creator_uid) {
        ReqLiveAnnouncementParam param = new ReqLiveAnnouncementParam();
        param.live_type = live_type;
        param.sub_live_type = sub_live_type;
        param.creator_uid = creator_uid;
        param.id = id;
        return HttpManager.get(param, new ResultType<LiveAnnouncementModel>(LiveAnnouncementModel.class), null);
    }


    /**
     * The only entity in this class whose annotation sets encrypt = true.
     */
    @ApiEndpoint(path = "App/api/public_live/live_list", encrypt = true, urlBuilder = InkeDefaultURLBuilder.class)
    private static class RequestChannelPlayParam extends ParamEntity {
        public int channel_id;
        public int uid;
        public String query_from;
    }

    /**
     * Takes a raw Subscriber, so the compiler does not check it against ChannelPlayModel. The uid
     * is not a parameter; it is read from UserManager at the moment the entity is built.
     * query_from is fixed to profile.
     */
    public static Observable<ResultType<ChannelPlayModel>> getChannelPlay(Subscriber request , int channel_id) {
        RequestChannelPlayParam param = new RequestChannelPlayParam();
        param.channel_id = channel_id;
        param.uid = UserManager.getInstance().getUid();
        param.query_from = "profile";
        return HttpManager.get(param, new ResultType<ChannelPlayModel>(ChannelPlayModel.class), request);
    }

    /**
     * Public and shared by getMakeFriendRankList and getLoveValueRank, which fill it identically.
     */
    @ApiEndpoint(path = "App/api/room/rank_list", urlBuilder = InkeDefaultURLBuilder.class)
    public static class AudioRankListRequestParam extends ParamEntity {

        /**
         * Public so callers can pass it as the type argument; nothing in this class assigns it to
         * type.
         */
        public static final String RANK_TYPE_LOVE = "love";
        int uid;
        int start;
        int count;
        String liveid;
        int liver_uid;
        String type;
    }

    /**
     * Entity for the score list; getMakeFriendAudiosScore sets both fields.
     */
    @ApiEndpoint(path = "App/api/room/score_list", urlBuilder = InkeDefaultURLBuilder.class)
    private static class AudioScoreListRequestParam extends ParamEntity {
        String liveid;
        int uid;
    }

    /**
     * Carries start, count and type through unchanged, with the room owner's id (liver_uid) and
     * the requesting uid as separate fields.
     */
    public static Observable<ResultType<MakeFriendRankListModel>> getMakeFriendRankList(Subscriber<ResultType<MakeFriendRankListModel>> request, String liveid, int liver_uid, int uid, int start, int count, String type) {
        AudioRankListRequestParam param = new AudioRankListRequestParam();
        param.liveid = liveid;
        param.liver_uid = liver_uid;
        param.uid = uid;
        param.start = start;
        param.count = count;
        param.type = type;
        return HttpManager.get(param, new ResultType<MakeFriendRankListModel>(MakeFriendRankListModel.class), request);
    }

    /**
     * The same ranking as getMakeFriendRankList, answered to a result callback: onSuccess with the
     * page, or onFail with the server's code and message.
     */
    public static Observable<DataResponse<MakeFriendRankListModel>> getLoveValueRank(ResponseCallback<DataResponse<MakeFriendRankListModel>> callback, String liveid, int liver_uid, int uid, int start, int count, String type) {
        // Fills the entity field by field exactly as getMakeFriendRankList does, so both must be
        // updated if AudioRankListRequestParam gains a field. Only the holder (DataResponse) and
        // the listener type differ.
        AudioRankListRequestParam param = new AudioRankListRequestParam();
        param.liveid = liveid;
        param.liver_uid = liver_uid;
        param.uid = uid;
        param.start = start;
        param.count = count;
        param.type = type;
        return HttpManager.get(param, new DataResponse<MakeFriendRankListModel>(MakeFriendRankListModel.class), callback);
    }

    /**
     * Sends only liveid and uid and parses the reply into MakeFriendAudiosScoreEvent.
     */
    public static Observable<ResultType<MakeFriendAudiosScoreEvent>> getMakeFriendAudiosScore(Subscriber<ResultType<MakeFriendAudiosScoreEvent>> request, String liveid, int uid) {
        AudioScoreListRequestParam param = new AudioScoreListRequestParam();
        param.liveid = liveid;
        param.uid = uid;
        return HttpManager.get(param, new ResultType<MakeFriendAudiosScoreEvent>(MakeFriendAudiosScoreEvent.class), request);
    }

    /**
     * Declares no fields, so nothing beyond what ParamEntity itself contributes is set from this
     * class.
     */
    @ApiEndpoint(path = "App/api/live/create", urlBuilder = InkeDefaultURLBuilder.class)
    private static class LiveCreateRequestParam extends ParamEntity {
    }

    /**
     * Takes no room arguments; the endpoint is selected by the entity type alone.
     */
    public static Observable<ResultType<LiveModel>> createLive(Subscriber<ResultType<LiveModel>> request) {
        LiveCreateRequestParam param = new LiveCreateRequestParam();
        return HttpManager.get(param, new ResultType<LiveModel>(LiveModel.class), request);
    }

    /**
     * Fields are public, unlike most entities here, and shareToHall sets all four.
     */
    @ApiEndpoint(path = "App/api/homepage/publish_letter", urlBuilder = InkeDefaultURLBuilder.class)
    private static class ShareToHallRequestParam extends ParamEntity {
        public String live_id;
        public int text_id;
        public int tag_id;
        public String text;
    }

    /**
     * The result listener (ApiResponseListener, RequestCallback or ResponseCallback) comes last
     * here, unlike most methods in this class, which take it first.
     */
    public static Observable<ResultType<NotesResultEntity>> shareToHall(String live_id,
                                                                        String text, int text_id, int tag_id, Object request) {
        // Goes through ApiFactory.create with the application context instead of HttpManager. The
        // request argument is typed Object, so the listener kind is not checked at compile time
        // and is passed to get unchanged.
        ShareToHallRequestParam param = new ShareToHallRequestParam();
        param.live_id = live_id;
        param.text_id = text_id;
        param.text = text;
        param.tag_id = tag_id;
        // The holder fixes the parse target to NotesResultEntity whatever listener is supplied.
        ResultType<NotesResultEntity> marks = new ResultType<>(NotesResultEntity.class);
        return ApiFactory.create(AppContext.getInstance().getApplicationContext()).get(param, marks,request);
    }

    @ApiEndpoint(path = "App/api/resident/forbid/list", urlBuilder = InkeDefaultURLBuilder.class)
    private static class ForbidListRequestParam extends ParamEntity {
        public String id;
    }

    /**
     * Sent with POST through ApiFactory, with the Subscriber last, after the id.
     */
    public static Observable<ResultType<ForbidListEntity>> getForbidList(String id, Subscriber<ResultType<ForbidListEntity>> request) {
        ForbidListRequestParam param = new ForbidListRequestParam();
        param.id = id;
        ResultType<ForbidListEntity> marks = new ResultType<>(ForbidListEntity.class);
        return ApiFactory.create(AppContext.getInstance().getApplicationContext()).post(param, marks,request);
    }

    /** The same request, answered through a result listener. */
    public static RequestObservable<ResultType<ForbidListEntity>> getForbidList(String id, ApiResponseListener<ResultType<ForbidListEntity>> listener) {
        // Java picks between the two getForbidList overloads by the static type of the second
        // argument. This one returns a RequestObservable instead of an Observable.
        ForbidListRequestParam param = new ForbidListRequestParam();
        param.id = id;
        return ApiFactory.create(AppContext.getInstance().getApplicationContext()).post(param, new ResultType<>(ForbidListEntity.class), listener);
    }

    @ApiEndpoint(path = "App/api/live/report", urlBuilder = InkeDefaultURLBuilder.class)
    private static class ReportReq extends ParamEntity {
        String id;
        String uid;
        String reason;
        int type;
        String source;
    }

    /**
     * POSTs the report with all five arguments copied as given; a null reason or source is sent as
     * null fields.
     */
    public static Observable<ResultType<BaseModel>> reportLive(Subscriber<ResultType<BaseModel>> request, String id, String uid, String reason, int type, String source) {
        ReportReq req = new ReportReq();
        req.id = id;
        req.uid = uid;
        req.reason = reason;
        req.type = type;
        req.source = source;
        return HttpManager.post(req, new ResultType<BaseModel>(BaseModel.class), request);
    }

    /** The same report, answered through a callback. */
    public static RequestObservable<ModelResponse<BaseModel>> report(RequestCallback<ModelResponse<BaseModel>> callback, String id, String uid, String reason, int type, String source) {
        // Uses ApiClient.post with a ModelResponse holder, whereas requestLiveInfo uses
        // ApiClient.request. Both pass (byte) 0 as the last argument.
        ReportReq req = new ReportReq();
        req.id = id;
        req.uid = uid;
        req.reason = reason;
        req.type = type;
        req.source = source;
        return ApiClient.post(req, new ModelResponse<>(BaseModel.class), callback, (byte) 0);
    }

    @ApiEndpoint(path = "App/api/live/link_keep", urlBuilder = InkeDefaultURLBuilder.class)
    private static class KeepLinkReq extends ParamEntity {
        String id;
        int slot;
    }

    /**
     * POSTs id and slot through HttpManager with a ResultType holder and the caller's Subscriber.
     */
    public static Observable<ResultType<BaseModel>> keepLink(Subscriber<ResultType<BaseModel>> request , String id, int slot) {
        KeepLinkReq req = new KeepLinkReq();
        req.id = id;
        req.slot = slot;
        return HttpManager.post(req, new ResultType<BaseModel>(BaseModel.class), request);
    }

    /**
     * The same link keep-alive as keepLink, with a result listener (the mic push's form).
     */
    public static com.galleza.lovepiggy.RequestObservable<com.galleza.lovepiggy.ResponseWrapper<BaseModel>> keepAlive(
            com.galleza.lovepiggy.ResponseCallback<com.galleza.lovepiggy.ResponseWrapper<BaseModel>> listener, String id, int slot) {
        // Same entity and HTTP method as keepLink, but uses the ResponseWrapper holder and a
        // ResponseCallback, so the return type is a RequestObservable.
        KeepLinkReq req = new KeepLinkReq();
        req.id = id;
        req.slot = slot;
        return HttpManager.post(req, new com.galleza.lovepiggy.ResponseWrapper<BaseModel>(BaseModel.class), listener);
    }

    /**
     * No fields; the tag and text list is requested by path alone.
     */
    @ApiEndpoint(path = "App/api/homepage/get_letter_tag_text_list", urlBuilder = InkeDefaultURLBuilder.class)
    private static class NotesListReq extends ParamEntity {
    }

    /**
     * Sent with POST, and the listener is typed Object, like shareToHall's, so any listener kind
     * HttpManager.post accepts can be passed.
     */
    public static Observable<ResultType<NotesListEntity>> getNotesList(Object request) {
        NotesListReq reportReason = new NotesListReq();
        return HttpManager.post(reportReason, new ResultType<NotesListEntity>(NotesListEntity.class), request);
    }

    @ApiEndpoint(path = "App/api/live/bdcopywriting", urlBuilder = InkeDefaultURLBuilder.class)
    private static class ReqMakeFriendNotes extends ParamEntity {
    }

    /**
     * Passes null for the listener, so the caller works only with the returned Observable.
     */
    public static Observable<ResultType<TemplateMakeFriendNotesModel>> getMakeFriendNotes() {
        ReqMakeFriendNotes param = new ReqMakeFriendNotes();
        return HttpManager.get(param, new ResultType<TemplateMakeFriendNotesModel>(TemplateMakeFriendNotesModel.class), null);
    }

    @ApiEndpoint(path = "App/api/pattern/desc", urlBuilder = InkeDefaultURLBuilder.class)
    private static class ReqAccompanyDeclareParam extends ParamEntity {
    }

    /**
     * Unlike the other methods, the Observable emits the bare model rather than its ResultType
     * holder. Subscribers therefore cannot reach the holder's other fields.
     */
    public static Observable<AccompanyDeclareModel> getAccompanyDeclare() {
        ReqAccompanyDeclareParam param = new ReqAccompanyDeclareParam();
        // unwrap the result to its data, keeping null as null
        return HttpManager.get(param, new ResultType<AccompanyDeclareModel>(AccompanyDeclareModel.class), null)
                .map(marks -> {
                    // In RxJava 1, returning null from map emits a null item instead of ending the
                    // stream, so subscribers must handle a null model.
                    if (marks == null) {
                        return null;
                    }
                    return marks.getData();
                });
    }

    public static class UidParam{
        @SerializedName("uid")
        public int uid;
    }

    /**
     * Public entity for the GUARD_STAR_SERVICE endpoint. Its only field, publisher, is private, so
     * only code inside LiveNetManager can assign it.
     */
    @ApiEndpoint(path = "GUARD_STAR_SERVICE", urlBuilder = InkeDefaultURLBuilder.class)
    public static class GuardStarParam extends ParamEntity{
        private int publisher;
    }

}
