package com.quavatro.cyvozo.business.room.sdkstream.entry;

import java.io.Serializable;

/**
 * One stream instruction sent with a message; its type ("stream_action" for a stream change).
 */
public class SDKStreamResult implements Serializable {
    private String type;

    public String getType() {
        return type;
    }
}
