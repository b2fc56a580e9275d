package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONObject;

/**
 * Parses a response envelope into an instance of modelClass. verify accepts every response.
 */
public class JsonModelParser<E extends BaseModel> extends ResponseParser {
    private Class<E> modelClass;

    protected E model;
    public JsonModelParser(Class<E> clazz) {
        modelClass = clazz ;
    }

    @Override
    public boolean verify(String request, JSONObject jsonObject) {
        return true;
    }

    @Override
    public void parse(String data) {
        try {
            JSONObject jo = new JSONObject(data);
            // A missing dm_error becomes -1, so only an explicit 0 counts as success.
            errorCode = jo.optInt("dm_error", -1);
            errorMsg = jo.optString("error_msg", "网络不稳定，请重试");
            final String text = jo.optString("data");
            // When "data" is absent or empty, the whole envelope is parsed as the model. Otherwise
            // only the "data" value is parsed.
            if (TextUtils.isEmpty(text)) {
                this.model = (E) JsonUtils.fromJson(data, modelClass);
            } else {
                this.model = (E) JsonUtils.fromJson(text, modelClass);
            }
            success = (errorCode == 0);
            // The error code and message are copied onto the model so callers can read them from
            // it.
            this.model.dm_error = errorCode;
            this.model.error_msg = errorMsg;
        } catch (Exception e) {
            errorCode = -1;
            errorMsg = "";
            success = false;
            final String msg = "/parser:error: " + e.getMessage();
            IKLog.w("IKNetwork" + msg);
        }

        // The failure log names the request's Endpoint url, falling back to urlKey when url is
        // empty.
        if (!success) {
            final RequestAnnotations.Endpoint annotation = requestParam.getClass().getAnnotation(RequestAnnotations.Endpoint.class);
            String url = "";
            if (annotation != null) {
                if (!TextUtils.isEmpty(annotation.url())) {
                    url = annotation.url();
                } else {
                    url = annotation.urlKey();
                }
            }
            IKLog.w("IKNetwork" + "/error url or urlKey:" + url + "-- is request failed");
        }
    }

    public E getModel() {
        return model;
    }

    /**
     * The parsed model, as getModel gives it.
     */
    @Override
    public E getData() {
        return model;
    }

    /**
     * The parsed model, as getModel gives it, under the name the privilege screens read.
     */
    public E resultModel() {
        return getModel();
    }

    /** The parsed model, as getModel gives it, under the name the config extractors read. */
    public E parsedModel() {
        return getModel();
    }

    /** The server's dm_error. */
    public int errorCode() {
        return getErrorCode();
    }

    /** The server's dm_error, under the name the VIP screens read. */
    public int getResultCode() {
        return getErrorCode();
    }

    /** The server's error_msg, under the name the VIP screens read. */
    public String getResultMessage() {
        return getErrorMsg();
    }
}
