package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Maps the whole response string onto an instance of modelClass.
 */
public class JsonModelParser<E> extends BaseParser {
    private static final String TAG = JsonModelParser.class.getSimpleName();
    private Class<E> modelClass;
    protected E model;

    public JsonModelParser(Class<E> modelClazz) {
        this.modelClass = modelClazz;
    }

    @Override
    public void parse(String responseString) {
        try {
            JSONObject json = toJsonObject(responseString);
            // Empty or null responses leave the previous model in place.
            if (!TextUtils.isEmpty(responseString)) {
                parseData(responseString, json);
            }
        } catch (Exception e) {
            // Malformed responses are ignored
        }
    }

    @Override
    public boolean parseData(String responseString, JSONObject json) {
        this.model = JsonUtil.fromJson(responseString, this.modelClass);
        return this.model != null;
    }

    /**
     * Null until a parse has run; afterwards whatever JsonUtil last returned.
     */
    public E getModel() {
        return this.model;
    }
}
