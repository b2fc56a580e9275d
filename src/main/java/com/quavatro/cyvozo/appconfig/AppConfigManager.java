/*
 * Fetches a raw app-config value by key through ApiRequestSender and hands it to a ResultCallback
 * as a string. On success the value is the "data" field of the raw JSON body; on failure it is the
 * fallback the caller supplied. The request URL comes from the annotation on AppConfigParam, whose
 * only field is the key. ErrorCodeReporter is a separate listener: it reports its stored code to
 * an ErrorCallback when a response arrives with a non-empty, parseable body, or when the request
 * fails.
 */
package com.quavatro.cyvozo.appconfig;

import android.text.TextUtils;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.BaseApiResponse;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

import org.json.JSONObject;

public class AppConfigManager {

    /**
     * 获取app config
     *
     * @param key
     * @param expireValue 请求失败时回调的值
     * @param callback 获取结果回调
     */
    public static void requestAppConfig(String key,
                                        String expireValue,
                                        ResultCallback callback) {
        // Both the success and the failure paths call the callback without a null check, so it is
        // required up front.
        if (callback == null) {
            throw new IllegalArgumentException("you need a callback!");
        }
        AppConfigParam param = new AppConfigParam();
        param.key = key;
        // The request is fired immediately and the subscription is not kept; results reach the
        // caller only through this listener.
        ApiRequestSender.get(param, new JsonModelResponse(AppConfigModel.class), new ApiResponseListener() {

            @Override
            public void onSuccess(BaseApiResponse response) {
                parseResponse((JsonModelResponse<AppConfigModel>) response);
            }

            /**
             * 解析返回数据
             * @param response
             */
            public void parseResponse(JsonModelResponse<AppConfigModel> response) {
                // The raw body is read instead of the typed model. An empty body logs and returns
                // without calling the callback, so the caller gets neither data nor the fallback.
                String rawData = response.getRawBody();
                try {
                    if (TextUtils.isEmpty(rawData)) {
                        IKLog.d("response is empty!");
                        return;
                    }
                    JSONObject json = new JSONObject(rawData);
                    // optString gives an empty string when "data" is absent; for example, a body
                    // of {"version":"1"} yields "". A nested object under "data" is passed on in
                    // its string form.
                    String data = json.optString("data");
                    callback.onResult(data);
                } catch (Throwable e) {
                    // A malformed body, or an exception thrown by the callback itself, is printed
                    // and swallowed, and the fallback is not sent.
                    e.printStackTrace();
                }
                AppConfigModel model = response.getModel();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Any failure, whatever the error code, gives the caller expireValue.
                callback.onResult(expireValue);
            }
        }, (byte) 0).subscribeAndIgnore();
    }

    /**
     * Request Model
     */
    @RequestUrlBuilder.UrlPath(builder = InkeDefaultURLBuilder.class, urlKey = "Serviceik/api/appconfig/get_raw")
    static class AppConfigParam extends ParamEntity {
        /**
         * The config key to fetch, set by requestAppConfig.
         */
        public String key;

        private AppConfigParam() {
        }
    }

    /**
     * Response Model
     */
    static class AppConfigModel extends BaseModel {
        public String version;
        public String status;
        public JSONObject data;
    }

    public interface ErrorCallback {
        void onError(int i);
    }

    public interface ResultCallback {
        void onResult(String data);
    }

    /**
     * Both callbacks read code and callback directly, so both fields must be set before the
     * listener is used.
     */
    static final class ErrorCodeReporter implements ApiResponseListener {
        int code;
        AppConfigManager.ErrorCallback callback;

        @Override
        public void onSuccess(BaseApiResponse response) {
            parseResponse((JsonModelResponse) response);
        }

        public void parseResponse(JsonModelResponse<AppConfigManager.AppConfigModel> response) {
            String rawData = response.getRawBody();
            try {
                // An empty body ends here silently, with no code reported.
                if (TextUtils.isEmpty(rawData)) {
                    IKLog.d("response is empty!");
                    return;
                }
                // Only checks that the response is valid JSON
                new JSONObject(rawData);
                callback.onError(code);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            AppConfigManager.AppConfigModel model = response.getModel();
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            // A failed request always reports the stored code, not the errorCode received.
            callback.onError(code);
        }
    }

}
