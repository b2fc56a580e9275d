package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Outcome of a {@link RequestSession}: the server's ack, or a failure (-1 no connection, -2 send
 * failed, -3 timed out).
 */
public interface SendCallback {

    void onFail(int code, @Nullable Throwable cause);

    void onSuccess(JSONObject response);
}
