/*
 * Holds the server's RSA public key together with its numeric id, builds it from the server's
 * JSON, and prints only the id when turned into a string.
 */
package com.wellara.conn.core.crypto;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 长连接握手用的 RSA 公钥及其编号。
 */
public class RsaKey {

    public final int publicId;
    public final String publicKey;

    public RsaKey(int publicId, String publicKey) {
        this.publicId = publicId;
        this.publicKey = publicKey;
    }

    /**
     * Reads {"public_id": 2, "public_key": "..."} as sent by the server.
     */
    @NonNull
    public static RsaKey fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // optInt and optString give org.json's default values for absent fields instead of
            // throwing, so only text that does not parse as a JSON object reaches the catch.
            return new RsaKey(object.optInt("public_id"), object.optString("public_key"));
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad rsa key: " + json, e);
        }
    }

    @Override
    public String toString() {
        // The key text is left out, so logging this object shows only the id.
        return "RsaKey{publicId=" + publicId + '}';
    }
}
