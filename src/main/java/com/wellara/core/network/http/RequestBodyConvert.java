/*
 * Turns request objects and maps into OkHttp request bodies in four forms: form fields, a single
 * byte payload, a JSON body, and JSON sent as plain text. The form path turns the request into
 * JSON with JsonUtils, then flattens its top-level keys and the reqBody entries into form fields.
 * The JSON and text paths serialize only the map they are given, and send an empty string when it
 * is empty. All members are static and share no state.
 */
package com.wellara.core.network.http;

import com.galleza.lovepiggy.JsonUtils;
import com.wellara.core.network.model.BaseRequest;
import com.wellara.core.network.utils.NetworkLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestBody的统一转换类
 */
public final class RequestBodyConvert {
    //JSON请求体
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    //文本数据请求体
    public static final MediaType TEXT = MediaType.parse("text/plain; charset=utf-8");
    //文本数据请求体（不带charset）
    public static final MediaType TEXT_ONLY = MediaType.parse("text/plain");

    /**
     * BaseRequest to RequestBody
     *
     * @param request 原数据格式
     * @return okhttp数据格式
     */
    public static RequestBody convertForForm(BaseRequest request) {
        FormBody.Builder builder = new FormBody.Builder();
        // The whole request is serialized, so every field JsonUtils writes becomes a form field,
        // and reqBody entries are added after those.
        String bodyJson = JsonUtils.toJson(request);
        NetworkLogger.d(bodyJson);
        // A JSONException from parsing or reading a value ends the loop, but fields added before
        // it stay in the builder.
        try {
            JSONObject jsonObject = new JSONObject(bodyJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                builder.add(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // FormBody.Builder.add appends, so a key present both in the serialized request and in
        // reqBody is sent twice, and each reqBody value is sent as its toString text.
        HashMap<String, Object> reqBody = request.reqBody;
        if (reqBody != null) {
            for (String key : reqBody.keySet()) {
                builder.add(key, request.reqBody.get(key).toString());
            }
        }
        return builder.build();
    }


    /**
     * byte[] to RequestBody
     *
     * @param byteParam 形式为byte[],只能存在一个byte[]
     * @return okhttp数据格式
     */
    public static RequestBody convertForByte(Map<String, Object> byteParam) {
        // Starts as an empty array, so an empty map yields a zero-length body.
        byte[] param = new byte[0];
        Iterator<String> iterator = byteParam.keySet().iterator();
        // The size check comes before the loop, so the loop runs at most once; a value that is not
        // a byte[] fails the cast with ClassCastException.
        if (byteParam.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            param = (byte[]) byteParam.get(key);
        }
        return RequestBody.create(TEXT, param);
    }

    /**
     * BaseRequest to RequestBody
     *
     * @param request 原数据格式
     * @return okhttp数据格式
     */
    public static RequestBody convertForJSON(BaseRequest request) {
        // Only reqBody is serialized, unlike the form path; a null or empty reqBody gives a
        // zero-length body that still carries the JSON media type.
        String requestJson = "";
        if (request.reqBody != null && request.reqBody.size() > 0) {
            requestJson = JsonUtils.toJson(request.reqBody);
        }
        return RequestBody.create(JSON, requestJson);
    }

    /**
     * Params to RequestBody
     *
     * @param request 原数据格式
     * @return okhttp数据格式
     */
    public static RequestBody mapForBody(Map<String, Object> request) {
        // Same shape as the JSON path, but the string is sent with the text/plain UTF-8 media
        // type.
        String requestJson = "";
        if (request.size() > 0) {
            requestJson = JsonUtils.toJson(request);
        }
        return RequestBody.create(TEXT, requestJson);
    }

}
