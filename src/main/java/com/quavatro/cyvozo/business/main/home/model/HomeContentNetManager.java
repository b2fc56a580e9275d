/*
 * Builds and sends the home screen's network requests. Each public static method fills a nested
 * ParamEntity subclass, hands it to ApiRequestSender.get with a JsonModelResponse bound to the
 * expected model class, and returns the resulting CallObservable. The endpoint key, retry flag and
 * URL builder come from the @RequestUrlBuilder.UrlPath annotation on each param class, not from
 * the methods. Most methods return the wrapped JsonModelResponse unchanged. The broadcast, notes
 * and bubble calls add a mapEach step that unwraps the model or reduces the response to a Boolean.
 * The class keeps no state, so the methods can be called in any order.
 */
package com.quavatro.cyvozo.business.main.home.model;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.JsonModelResponse;
import rx.functions.Func1;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleEnter;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionEnterModel;
import com.quavatro.cyvozo.business.main.home.model.entity.ConfessionPublishModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastDeclaredModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeContentResultModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.user.entity.MyLuckyPointModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class HomeContentNetManager {

    /**
     * Sends a HomeRecentParam, which has no fields, so the request carries only what ParamEntity
     * and the annotation's builder add; the raw JsonModelResponse goes back to the caller to
     * check.
     */
    public static CallObservable<JsonModelResponse<HomeContentResultModel>> getHomeContent() {
        HomeRecentParam param = new HomeRecentParam();
        return ApiRequestSender.get(param, new JsonModelResponse(HomeContentResultModel.class), null, (byte) 0);
    }

    /**
     * Copies tag and type into the banner param unchanged; nothing here checks their range, so
     * whatever the caller passes is sent.
     */
    public static CallObservable<JsonModelResponse<HomeBannerResponseModel>> getHomeBanner(int tag, int type) {
        HomeBannerParam param = new HomeBannerParam();
        param.type = type;
        param.tag = tag;
        return ApiRequestSender.get(param, new JsonModelResponse(HomeBannerResponseModel.class), null, (byte) 0);
    }

    // 请求语音广播间内容数据的方法
    private static CallObservable<HomeBroadcastContentModel> requestBroadcastContent(long time_key,int action) {
        BroadcastContentParam param = new BroadcastContentParam();
        param.action = action;
        param.time_key = time_key;
        // Unwraps the response. A null response becomes a null item; otherwise the parsed model is
        // passed on, and it may itself be null. Unlike checkBubbleEnter, succeeded() is not
        // consulted here.
        return ApiRequestSender.<JsonModelResponse<HomeBroadcastContentModel>>get(param, new JsonModelResponse(HomeBroadcastContentModel.class), null, (byte) 0)
                .mapEach(new Func1<JsonModelResponse<HomeBroadcastContentModel>, HomeBroadcastContentModel>() {
                    @Override
                    public HomeBroadcastContentModel call(JsonModelResponse<HomeBroadcastContentModel> result) {
                        if (result == null) {
                            // Emits null downstream rather than failing, so subscribers must
                            // handle a null item.
                            return null;
                        }
                        HomeBroadcastContentModel broadcastContentModel = result.getModel();
                        return broadcastContentModel;
                    }
                });
    }
    // 根据time_key请求语音广播间内容数据
    public static CallObservable<HomeBroadcastContentModel> getBroadcastContent(long time_key) {
        return requestBroadcastContent(time_key, 0);
    }
    //请求下一条语音广播间
    public static CallObservable<HomeBroadcastContentModel> getBroadcastContentNext(long time_key) {
        // The public broadcast methods differ only in the action code. For example,
        // getBroadcastContentNext(t) calls the helper with (t, 1), so the request carries action =
        // 1 and time_key = t.
        return requestBroadcastContent(time_key, 1); 
    }
    //请求上一条语音广播间
    public static CallObservable<HomeBroadcastContentModel> getBroadcastContentPrev(long time_key) {
        return requestBroadcastContent(time_key, 2); 
    }
    //action 3，time_key 为 0
    public static CallObservable<HomeBroadcastContentModel> getBroadcastContentLatest() {
        // Actions 3 and 4 fall outside the 0 to 2 range listed on the action field, and both pin
        // time_key at 0L, so no reference point is sent.
        return requestBroadcastContent(0L, 3); 
    }
    //action 4，time_key 为 0
    public static CallObservable<HomeBroadcastContentModel> getBroadcastContentDefault() {
        return requestBroadcastContent(0L, 4); 
    }
    
    //请求泡泡入口状态
    public static CallObservable<Boolean> checkBubbleEnter() {
        // Emits a Boolean instead of the model. It is true only when the response, its model and
        // succeeded() all hold, so a null response, a missing model or a failed call each yield
        // false, and null never reaches the subscriber.
        return ApiRequestSender.<JsonModelResponse<GameBubbleEnter>>get(new BubbleEnterParam(),new JsonModelResponse(GameBubbleEnter.class),null, (byte) 0)
        .mapEach(new Func1<JsonModelResponse<GameBubbleEnter>, Boolean>(){
            @Override
            public Boolean call(JsonModelResponse<GameBubbleEnter> t) {
               return t != null && t.getModel() != null && t.succeeded();
            }
            
        });
    }
    
    /**
     * Fetches the broadcast rules; the param has no fields and the wrapped response is returned
     * unchanged.
     */
    public static CallObservable<JsonModelResponse<HomeBroadcastDeclaredModel>> getBroadcastDeclared() {
        BroadcastDeclaredParam param = new BroadcastDeclaredParam();
        return ApiRequestSender.get(param, new JsonModelResponse(HomeBroadcastDeclaredModel.class), null, (byte) 0);
    }

    /**
     * Shared by all five broadcast methods; its two package-private fields are set only inside
     * requestBroadcastContent.
     */
    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/hall/radio", builder = InkeDefaultURLBuilder.class)
    public static class BroadcastContentParam extends ParamEntity {
        /**
         * 可取值范围：0:根据 time_key 获取数据，1: 获取下一条 2:获取上一条
         */
         
        int action;
        /**
         * 请求的参照节点，用于和 action 结合
         */
        
        long time_key;
    }

    /**
     * Copies all six arguments into NotesContentParam as given, with no defaults or checks, so the
     * caller must choose between pull and poll and supply a valid tag and view pairing as
     * described on the fields. The response is then unwrapped the same way as the broadcast calls:
     * a null response gives a null item.
     */
    public static CallObservable<HomeNotesContentModel> getNotesContent(long sync_key_pull,long sync_key_poll,int no_new_time,int count,int tag_id,int view_id) {
        NotesContentParam param = new NotesContentParam();
        param.sync_key_pull = sync_key_pull;
        param.sync_key_poll = sync_key_poll;
        param.no_new_time = no_new_time;
        param.count = count;
        param.tag_id = tag_id;
        param.view_id = view_id;
        return ApiRequestSender.<JsonModelResponse<HomeNotesContentModel>>get(param, new JsonModelResponse(HomeNotesContentModel.class), null, (byte) 0)
                .mapEach(new Func1<JsonModelResponse<HomeNotesContentModel>, HomeNotesContentModel>() {

                    @Override
                    public HomeNotesContentModel call(JsonModelResponse<HomeNotesContentModel> result) {
                        if (result == null) {
                            return null;
                        }
                        return result.getModel();
                    }
                });
    }

    public static CallObservable<JsonModelResponse<ConfessionEnterModel>> getConfessionEnter() {
        ConfessionEnterParam param = new ConfessionEnterParam();

        return ApiRequestSender.get(param, new JsonModelResponse(ConfessionEnterModel.class), null, (byte) 0);
    }

    /**
     * The arguments arrive as (type, recver, count, content) and are assigned in a different
     * order, but each lands in its matching field; content is not trimmed or checked here.
     */
    public static CallObservable<JsonModelResponse<ConfessionPublishModel>> publishConfession(int type,int recver,int count,String content) {
        ConfessionPublishParam param = new ConfessionPublishParam();
        param.content = content;
        param.count = count;
        param.recver = recver;
        param.type = type;

        return ApiRequestSender.get(param, new JsonModelResponse(ConfessionPublishModel.class), null, (byte) 0);
    }

    public static CallObservable<JsonModelResponse<UserResultModel>> getUserInfo(int id) {
        UserInfoReqParam userInfoModel = new UserInfoReqParam();
        userInfoModel.id = id;
        // Fixed at 1 for every call made through this method, so callers always get the check=1
        // behaviour noted on the field.
        userInfoModel.check = 1;
        return ApiRequestSender.get(userInfoModel, new JsonModelResponse(UserResultModel.class), null, (byte) 0);
    }
    
    /**
     * 获取我的福点信息
     */
    public static CallObservable<JsonModelResponse<MyLuckyPointModel>> getMyLuckyPoint() {
        // Both lucky-point calls parse into MyLuckyPointModel, so one handler type can take either
        // the balance read here or the result of exchangeLuckyPoint.
        return ApiRequestSender.get(new GetMyLuckyPointRequestParam(), new JsonModelResponse(MyLuckyPointModel.class), null, (byte) 0);
    }
    
    /**
     * 兑换福点
     */
    public static CallObservable<JsonModelResponse<MyLuckyPointModel>> exchangeLuckyPoint() {
        // Takes no arguments, so this call does not choose what or how much is exchanged.
        return ApiRequestSender.get(new ExchangeLuckyPointRequestParam(), new JsonModelResponse(MyLuckyPointModel.class), null, (byte) 0);
    }

    /**
     * The fields are public but the constructor is private. As with every param class here, only
     * code inside HomeContentNetManager can create an instance.
     */
    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/link/fetch_v2", builder = InkeDefaultURLBuilder.class)
    static class HomeContentParam extends ParamEntity {
        public int direction;
        public int count;
        public long sync_key;

        private HomeContentParam() {}
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/all/app_rank_top3", builder = InkeURLBuilder.class)
    static class HomeRankingIconsParam extends ParamEntity{
        private HomeRankingIconsParam() {}
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/link/past_view", builder = InkeDefaultURLBuilder.class)
    static class HomeRecentParam extends ParamEntity {
        private HomeRecentParam() {}
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/activity/banner_list", builder = InkeDefaultURLBuilder.class)
    static class HomeBannerParam extends ParamEntity {
        int type;
        int tag;

        private HomeBannerParam() {}
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/hall/radio_rule", builder = InkeDefaultURLBuilder.class)
    static class BroadcastDeclaredParam extends ParamEntity {
        private BroadcastDeclaredParam() {}
    }
    
    /**
     * 泡泡入口请求参数
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/bubble/enter", builder = InkeURLBuilder.class)
    static class BubbleEnterParam extends ParamEntity {
        /**
         * This annotation omits retry = true and uses InkeURLBuilder, unlike
         * most params here.
         */
        private BubbleEnterParam() {}
    }
    
    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/homepage/get_letter_list", builder = InkeDefaultURLBuilder.class)
    static class NotesContentParam extends ParamEntity {
        /**
         * 上次拉取的节点，sync_key_poll放空
         */
         
        long sync_key_pull;
        /**
         * 长轮询的数据基准 ，sync_key_pull 放空
         */
        
        long sync_key_poll;
        /**
         * 是否立即返回 0
         */
       
        int no_new_time;
        /**
         * 每页默认返回条数
         */
       
        int count;
        /**
         * 0-表白信 , 1-纸条, 2-表情包
         */
        
        int tag_id;
        /**
         * 表白信: 放 view_id 纸条: 0-用户主页，1-房间，2-预览 表情包: 0-送达房间列表，1-预览房间列表
         */
         
        int view_id;

        private NotesContentParam() {}
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/confession/enter", builder = InkeDefaultURLBuilder.class)
    static class ConfessionEnterParam extends ParamEntity {
        private ConfessionEnterParam() {}
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/confession/publish", builder = InkeDefaultURLBuilder.class)
    static class ConfessionPublishParam extends ParamEntity {
        /**
         * 1-表白信，2-密令纸条
         */
         
        int type;
        /**
         * 接收人的uid
         */
         
        int recver;
        /**
         * 1或2
         */
        
        int count;
        /**
         * 表白信内容
         */
         
        String content;

        private ConfessionPublishParam() {}
    }

    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/user/info", builder = InkeDefaultURLBuilder.class)
    static class UserInfoReqParam extends ParamEntity {
        public int id;
        //check=1的时候，uid不存在返回错误
        public int check;

        private UserInfoReqParam() {}
    }
    
    /**
     * 获取我的福点信息
     *
     */
    @RequestUrlBuilder.UrlPath(retry = true, urlKey = "App/api/bubble/luck_point", builder = InkeDefaultURLBuilder.class)
    static class GetMyLuckyPointRequestParam extends ParamEntity {
        private GetMyLuckyPointRequestParam() {}
    }
    
    /**
     * 兑换福点
     *
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/bubble/exchange", builder = InkeDefaultURLBuilder.class)
    static class ExchangeLuckyPointRequestParam extends ParamEntity {
        /**
         * This annotation omits retry = true, unlike
         * GetMyLuckyPointRequestParam.
         */
        private ExchangeLuckyPointRequestParam() {}
    }
}
