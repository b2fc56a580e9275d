/*
 * Reads a JSON response, keeps the raw text, and logs when the request failed or the body did not
 * pass checkResponse. checkStatus turns the dm_error and error_msg fields into errorCode and
 * errorMessage. Subclasses decide through checkResponse whether a body is usable.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

public abstract class ErrorResponseParser extends BaseResponseParser {

    protected final String errorCodeKey = "dm_error";
    protected final String errorMessageKey = "error_msg";
    protected final String expireTimeKey = "expire_time";
    protected final int defaultErrorCode = 0;
    protected final String defaultErrorMessage = "网络不稳定，请重试";
    private volatile String lastUrl;

    @Override
    public void parse(String rawString) {
        // lastUrl holds the raw response text given to parse, not a URL; it is volatile so a
        // thread calling getLastUrl sees the latest value.
        lastUrl = rawString;
        try {
            JSONObject jsonObject = parseJson(rawString);
            // Returns quietly only when the request succeeded, the text is non-empty and the
            // subclass accepts it; otherwise the log line below names the Api annotation's url or,
            // when that is empty, its urlKey.
            if (isRequestSuccess() && !TextUtils.isEmpty(rawString) && checkResponse(rawString, jsonObject)) {
                return;
            }
            RequestAnnotations.Api annotation = requestParam.getClass().getAnnotation(RequestAnnotations.Api.class);
            Log.e("IKNetwork", "Gson parse error url or urlKey:" + (!annotation.url().isEmpty() ? annotation.url() : annotation.urlKey()) + "-- is request success?" + isRequestSuccess());
        } catch (Exception e) {
            Log.e("BaseInkeResponser", "parser:error: " + e.getMessage());
        }
    }

    public String getLastUrl() {
        return lastUrl;
    }

    public abstract boolean checkResponse(String rawString, JSONObject jsonObject);

    @Override
    public boolean checkStatus(JSONObject jsonObject) {
        if (jsonObject != null) {
            // A missing dm_error counts as 0 and so as success: {} or {"dm_error":0} give true,
            // while {"dm_error":3} gives false, with errorMessage from error_msg or the default
            // text.
            errorCode = jsonObject.optInt(errorCodeKey, defaultErrorCode);
            errorMessage = jsonObject.optString(errorMessageKey, defaultErrorMessage);
            return (errorCode == defaultErrorCode);
        } else {
            return false;
        }
    }
}
