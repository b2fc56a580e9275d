package com.galleza.lovepiggy;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * A JSON response read into a model of the given class. The models carry the envelope fields
 * themselves (dm_error, error_msg, and "data" where they have one), so the whole body is read into
 * the model; success and the error code and message come from the envelope as in
 * {@link ResponseParser}.
 */
public class JsonModelResponse<T> extends BaseApiResponse {

    /** Field names come from the JSON key annotations (@SerializedKey, @JsonKey...) where a field has one. */
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(JsonConverter.ANNOTATED_NAMES).create();

    public JsonModelResponse(Class<T> modelClass) {
        super(modelClass);
    }

    @Override
    public boolean parse(String data, JSONObject jsonObject) {
        boolean ok = super.parse(data, jsonObject);
        if (clazz != null && (Class<?>) clazz != String.class) {
            try {
                result = GSON.fromJson(data, clazz);
            } catch (RuntimeException e) {
                // A body that doesn't fit the model leaves no model; the envelope still decides
                // success.
                result = null;
            }
        }
        return ok;
    }

    /**
     * The parsed model, or null.
     */
    @SuppressWarnings("unchecked")
    public T getModel() {
        return (T) getResult();
    }

    /**
     * Whether the request succeeded (dm_error is 0).
     */
    public boolean succeeded() {
        return isSuccess();
    }

    /**
     * The raw response body.
     */
    public String getRawBody() {
        return rawData;
    }
}
