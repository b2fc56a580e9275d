package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import org.json.JSONObject;

/**
 * Parses the whole answer envelope (dm_error, error_msg and the "data" object) into the model
 * class, for models that carry "data" as a field of their own.
 */
public class DataModelParser<E extends BaseModel> extends ResponseParser<E> {

    public DataModelParser(Class<E> clazz) {
        super(clazz);
    }

    @Override
    public boolean parse(String data, JSONObject jsonObject) {
        rawData = data;
        errorCode = jsonObject.optInt("dm_error", -1);
        errorMsg = jsonObject.optString("error_msg", "");
        message = errorMsg;
        result = clazz == null ? null : JsonUtils.fromJson(data, clazz);
        success = errorCode == 0;
        if (result != null) {
            ((BaseModel) result).dm_error = errorCode;
            ((BaseModel) result).error_msg = errorMsg;
        }
        return success;
    }

    /** The model read from the envelope, null when the answer could not be read. */
    public E parsedModel() {
        return getResult();
    }
}
