package com.quavatro.cyvozo.push.model;

import java.io.Serializable;

/**
 * One report of a push channel: its type, and the token, error code or message that came with it.
 */
public class PushReceiverInfo implements Serializable {

    public InkePushType pushType;
    public String token;
    public long errorCode;
    public String message;

    public PushReceiverInfo(InkePushType pushType) {
        this.pushType = pushType;
    }

    @Override
    public String toString() {
        return "PushReceiverInfo{pushType=" + pushType + ", token='" + token + "', errorCode=" + errorCode
                + ", message='" + message + "'}";
    }
}
