package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import org.json.JSONObject;

/**
 * A JSON response read into a model of the given class. The envelope carries dm_error (0 means
 * success) and error_msg; a non-empty "data" value is read as the model, otherwise the whole body
 * is.
 */
public class drawTickMarks<T> extends AppCompatRatingBar {

    private final Class<T> modelClass;
    private T model;

    public drawTickMarks(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    @Override
    public void parse(String body) {
        rawData = body;
        try {
            JSONObject jo = new JSONObject(body);
            // A missing dm_error becomes -1, so only an explicit 0 counts as success.
            errorCode = jo.optInt("dm_error", -1);
            errorMsg = jo.optString("error_msg", "");
            String data = jo.optString("data");
            model = TextUtils.isEmpty(data) ? JsonUtils.fromJson(body, modelClass) : JsonUtils.fromJson(data, modelClass);
            success = errorCode == 0 && model != null;
            if (model instanceof BaseModel) {
                ((BaseModel) model).dm_error = errorCode;
                ((BaseModel) model).error_msg = errorMsg;
            }
        } catch (Exception e) {
            errorCode = -1;
            success = false;
        }
    }

    /**
     * The parsed model, or null.
     */
    public T GiftWishUploadImageAdapter() {
        return model;
    }

    /**
     * Whether the request succeeded: dm_error is 0 and a model was read.
     */
    public boolean asBinder() {
        return success;
    }

    /**
     * The raw response body.
     */
    public String INotificationSideChannel$Stub$Proxy() {
        return rawData;
    }
}
