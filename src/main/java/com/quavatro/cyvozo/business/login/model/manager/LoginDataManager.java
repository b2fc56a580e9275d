/*
 * Builds and sends login-related HTTP requests through HttpSender and clears the shared cache,
 * behind one eagerly created instance. The WeChat login path copies fields from a LoginInfo, plus
 * the unregister uid and device name, into a ReqWXLoginParam. That class's annotation supplies the
 * endpoint path and URL builder. The recommend request reads the current link from LinkMeProcessor
 * and resets it to an empty string before sending, so the link is consumed by one request. Every
 * request passes the same trailing byte argument 0 to HttpSender.send.
 */
package com.quavatro.cyvozo.business.login.model.manager;

import com.galleza.lovepiggy.ApiAnnotations;
import com.galleza.lovepiggy.CacheManager;
import com.galleza.lovepiggy.ApiResponse;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.DeviceInfo;
import com.galleza.lovepiggy.HttpSender;
import com.galleza.lovepiggy.LinkMeProcessor;
import com.galleza.lovepiggy.LoginInfo;
import com.galleza.lovepiggy.RequestCallback;
import com.galleza.lovepiggy.RequestObservable;
import com.galleza.lovepiggy.UidProvider;
import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel;
import com.quavatro.cyvozo.entity.account.LoginResultModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class LoginDataManager {
    // 缓存的key
    static final String CACHE_KEY = "FIRST_IN_SHORT_PLAY_PRAISE";

    private LoginDataManager() {
    }

    /**
     * Returns the instance created at class initialisation; the private constructor keeps this
     * class from making any other.
     */
    public static LoginDataManager getInstance() {
        return instance;
    }

    private static final LoginDataManager instance = new LoginDataManager();

    /**
     * 微信登录请求
     */
    static RequestObservable<ApiResult<LoginResultModel>> requestWxLogin(LoginInfo loginInfo,
                                                             RequestCallback<ApiResult<LoginResultModel>> callback) {
        // Maps LoginInfo onto the wire fields under different names: the token goes into code and
        // the union id into secret.
        ReqWXLoginParam reqWXLoginParam = new ReqWXLoginParam();
        reqWXLoginParam.platform = loginInfo.getPlatform();
        reqWXLoginParam.code = loginInfo.getToken();
        reqWXLoginParam.secret = loginInfo.getUnionId();
        reqWXLoginParam.visitor_id = loginInfo.getVisitorId();
        // Taken from UidProvider at send time rather than from LoginInfo; the field's default of 0
        // is overwritten here.
        reqWXLoginParam.cancel_unregister_uid = UidProvider.INSTANCE.getUnregisterUid();
        reqWXLoginParam.dev_name = DeviceInfo.devName;
        // The ApiResult built with LoginResultModel.class tells HttpSender what type to parse the
        // response into; callback may be null, as wxLogin passes.
        return HttpSender.send(reqWXLoginParam, new ApiResult<>(LoginResultModel.class), callback, (byte) 0);
    }

    /**
     * 微信登录
     */
    public RequestObservable<ApiResult<LoginResultModel>> wxLogin(LoginInfo loginInfo) {
        // Delegates with a null callback, so the caller gets only the returned observable.
        return requestWxLogin(loginInfo, null);
    }

    public void clearCache() {
        // Removes the CACHE_KEY entry first, then clears the rest of the cache through the same
        // CacheManager singleton.
        CacheManager.getInstance().remove(CACHE_KEY, true);
        CacheManager.getInstance().clear();
    }

    /**
     * The annotation names the endpoint path and URL builder used when this parameter object is
     * sent.
     */
    @ApiAnnotations.ApiInfo(path = "App/api/link/get_recommend",
            builder = InkeDefaultURLBuilder.class)
    static class ReqLiveRecommendParam extends ParamEntity {
        /**
         * Filled from LinkMeProcessor's current link and sent as read, even if it is empty.
         */
        String link;

        private ReqLiveRecommendParam() {
        }
    }

    public RequestObservable<ApiResponse<LiveRecommendResultModel>> getRecommendList(RequestCallback<ApiResponse<LiveRecommendResultModel>> callback) {
        ReqLiveRecommendParam reqParam = new ReqLiveRecommendParam();
        reqParam.link = LinkMeProcessor.INSTANCE.getCurrentLink();
        ApiResponse<LiveRecommendResultModel> typeRef = new ApiResponse<>(LiveRecommendResultModel.class);
        // The link is cleared on every recommend request, before the request is sent, so it is
        // used for at most one request.
        LinkMeProcessor.INSTANCE.setCurrentLink("");
        return HttpSender.send(reqParam, typeRef, callback, (byte) 0);
    }

    /**
     * Same URL builder as the recommend request, but a different endpoint path.
     */
    @ApiAnnotations.ApiInfo(path = "App/api/user/account/code_login",
            builder = InkeDefaultURLBuilder.class)
    static class ReqWXLoginParam extends ParamEntity {
        /**
         * 游客id
         */
        public int visitor_id;

        /**
         * 第三方登录平台
         */
        public String platform;
        /**
         * 微信登录的code
         */
        public String code;
        /**
         * 微信返回的secret
         */
        public String secret;

        /**
         *<p>
         * 取消注销的id
         * </p>
         */
        public int cancel_unregister_uid = 0;
        /**
         * 设备名称
         */
        public String dev_name;

        private ReqWXLoginParam() {
        }
    }

}
