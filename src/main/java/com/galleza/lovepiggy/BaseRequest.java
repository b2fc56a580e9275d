/*
 * Base for request objects that carry url, params, headers and result flags. parseJson turns a
 * response string into a JSONObject and hands it to the subclass's handleJson, whose return
 * becomes hasError. clone and copy give a shallow field copy.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.network.http.param.IParamEntity;

import okhttp3.Headers;

import org.json.JSONObject;

public abstract class BaseRequest implements Cloneable {
    private static final String TAG = BaseRequest.class.getSimpleName();
    /**
     * -1 until set. parseJson sets 0 when parsing or handleJson throws.
     */
    protected int errorCode = -1;
    public IParamEntity params;
    public String url;
    protected boolean cached = false;
    public boolean hasError = false;
    public Headers headers;

    /**
     * Delegates to copy, so a subclass that overrides copy changes clone as well.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    /**
     * 是否使用了cache
     */
    public boolean isCached() {
        return cached;
    }

    /**
     * @return 请求是否出错
     */
    public boolean hasError() {
        return hasError;
    }

    public String getUrl() {
        return url;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setUrl(String rul) {
        this.url = rul;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setHasError(boolean error) {
        this.hasError = error;
    }

    public BaseRequest copy() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so params and headers are shared between the
        // copies.
        return (BaseRequest) super.clone();
    }

    public void setParams(IParamEntity params) {
        this.params = params;
    }

    public Object getParams() {
        return params;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    /**
     * Null or empty input leaves hasError untouched and returns an empty object. Malformed JSON
     * sets errorCode 0 and hasError true, and returns an empty object. If handleJson throws after
     * parsing, the parsed object is returned with hasError true.
     */
    public JSONObject parseJson(String json) {
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jsonObject = new JSONObject(json);
                hasError = handleJson(jsonObject);
            } catch (Exception e) {
                errorCode = 0;
                hasError = true;
                e.printStackTrace();
            }
        }
        return jsonObject == null ? new JSONObject() : jsonObject;
    }

    public abstract boolean handleJson(JSONObject jsonObject);

    /**
     * @brief 请求错误默认处理
     */
    public abstract void onError(String errorString);

}
