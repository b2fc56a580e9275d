package com.galleza.lovepiggy;

import android.text.TextUtils;


import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Reads the JSON envelope of an API answer: dm_error (0 = ok), error_msg and an optional "data"
 * object. The model is taken from "data" when it is present, else from the whole envelope; a model
 * that declares a field read from "data" (by its name or its key annotation) is the whole envelope.
 */
public class ResponseParser<T> {

    /** The ParamEntity the request was built from. */
    public Object requestParam;
    public int errorCode = -1;
    public String errorMsg = "";
    /** The error_msg text, as errorMsg. */
    public String message = "";
    public boolean success;
    /** The raw answer text. */
    public String rawData;
    protected Object result;
    protected Class<T> clazz;

    public ResponseParser() {
    }

    public ResponseParser(Class<T> clazz) {
        this.clazz = clazz;
    }

    public void setRequestParam(Object requestParam) {
        this.requestParam = requestParam;
    }

    /** Whether the answer may be parsed at all. */
    public boolean verify(String request, JSONObject jsonObject) {
        return true;
    }

    public void parse(String data) {
        rawData = data;
        try {
            parse(data, new JSONObject(data));
        } catch (Exception e) {
            errorCode = -1;
            success = false;
        }
    }

    public boolean parse(String data, JSONObject jsonObject) {
        rawData = data;
        errorCode = jsonObject.optInt("dm_error", -1);
        errorMsg = jsonObject.optString("error_msg", "");
        message = errorMsg;
        String body = jsonObject.optString("data");
        String json = TextUtils.isEmpty(body) || !body.startsWith("{") && !body.startsWith("[") || wrapsData() ? data : body;
        if (clazz != null) {
            if (clazz == String.class) {
                result = json;
            } else {
                result = JsonUtils.fromJson(json, clazz);
            }
        }
        success = errorCode == 0;
        return success;
    }

    private boolean wrapsData() {
        for (Field field : clazz == null ? new Field[0] : clazz.getDeclaredFields()) {
            if ("data".equals(JsonConverter.ANNOTATED_NAMES.translateName(field))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public T getResult() {
        return (T) result;
    }

    public T getData() {
        return getResult();
    }

    public boolean isSuccess() {
        return success;
    }

    /** The success flag under the name the Kotlin callers read (response.notify). */
    public boolean getNotify() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** dm_error of the answer, as some callers name it. */
    public int getCode() {
        return errorCode;
    }

    /** error_msg of the answer, as some callers name it. */
    public String getMsg() {
        return errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The server's error_msg under the name the Kotlin callers read (response.errorMessage). */
    public String getErrorMessage() {
        return errorMsg;
    }
}
