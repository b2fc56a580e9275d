package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ack pairing of {@link MessageSender}: the id goes into the request body as "msg-id", and
 * an ack carrying the same "msg-id" matches.
 */
public final class RequestRegistries {

    public static final String KEY = "msg-id";

    public static final ColorRes DEFAULT = new ColorRes() {
        @Override
        public void register(SendRequest request, String messageId) {
            try {
                request.body.put(KEY, messageId);
            } catch (JSONException e) {
                throw new RuntimeException("impossible", e);
            }
        }

        @Override
        public boolean matches(SendRequest request, JSONObject ack) {
            return ack != null && TextUtils.equals(request.messageId, ack.optString(KEY));
        }
    };

    private RequestRegistries() {
    }
}
