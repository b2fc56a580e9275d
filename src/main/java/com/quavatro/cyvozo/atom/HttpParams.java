package com.quavatro.cyvozo.atom;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Request parameters kept as one JSON object, in the order they were put. A null key is ignored
 * and a null value removes the key, as JSONObject.put does.
 */
public class HttpParams implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient JSONObject mJsonObj = new JSONObject();

    public HttpParams put(String key, Object value) {
        if (key == null) {
            return this;
        }
        try {
            getJsonObj().put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public HttpParams put(String key, int value) {
        return put(key, (Object) value);
    }

    public HttpParams put(String key, long value) {
        return put(key, (Object) value);
    }

    public HttpParams put(String key, boolean value) {
        return put(key, (Object) value);
    }

    /**
     * The value under key, or null when there is none.
     */
    public Object get(String key) {
        return getJsonObj().opt(key);
    }

    public JSONObject getJsonObj() {
        if (mJsonObj == null) {
            mJsonObj = new JSONObject();
        }
        return mJsonObj;
    }

    public JSONObject toJson() {
        return getJsonObj();
    }

    public String toJsonString() {
        return getJsonObj().toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeUTF(toJsonString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        try {
            mJsonObj = new JSONObject(in.readUTF());
        } catch (JSONException e) {
            mJsonObj = new JSONObject();
        }
    }
}
