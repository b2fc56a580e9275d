/*
 * Uploads a URL to a log-report endpoint. The caller gets back a CallObservable whose JSON
 * response is parsed into LogReportResult.
 */
package com.quavatro.cyvozo.business.push;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.CallObservable;
import com.galleza.lovepiggy.ApiRequestSender;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

public class LogReportModel extends BaseModel {
    /**
     * Wraps the URL in a LogReportParam and posts it; the endpoint path comes from the param
     * class's UrlPath annotation, not from this method.
     */
    public CallObservable<JsonModelResponse<LogReportResult>> uploadLogURL(String url) {
        LogReportParam logReportParam = new LogReportParam();
        logReportParam.url = url;
        return ApiRequestSender.post(logReportParam, new JsonModelResponse<>(LogReportResult.class), null, (byte) 0);
    }

    /**
     * The annotation links the request path key to InkeDefaultURLBuilder, which builds the final
     * URL when ApiRequestSender posts an instance of this class.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/log/report", builder = InkeDefaultURLBuilder.class)
    static class LogReportParam extends ParamEntity {
        String url;

        /**
         * Private, but the enclosing class can still call it, so uploadLogURL is the only place
         * that creates these params.
         */
        private LogReportParam() {
        }
    }
}
