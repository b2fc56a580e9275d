package com.galleza.lovepiggy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Settings of the login of the long connection: its scheduler, its timeout and its message.
 */
public final class Once {

    private Once() {
    }

    public static ScheduledExecutorService scheduler() {
        return ConnExecutors.scheduler();
    }

    /**
     * Milliseconds to wait for the login response: the connect timeout of the server config.
     */
    public static long loginTimeout() {
        return ConfigStore.CONNECT_TIMEOUT.getValue() * 1000L;
    }

    /**
     * A fresh copy of the common parameters given to the facade, plus the user's uid.
     */
    public static JSONObject buildLoginMessage() {
        try {
            JSONObject message = new JSONObject(ConnectionManager.getInstance().params().toString());
            message.put("uid", UserInfo.get().uid);
            return message;
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }
}
