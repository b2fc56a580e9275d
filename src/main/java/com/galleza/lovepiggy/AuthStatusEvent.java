package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Posted on the event bus when the identity card images have been submitted: the server's
 * answer and its code.
 */
public class AuthStatusEvent {

    public final BaseModel data;
    public final int code;

    public AuthStatusEvent(BaseModel data, int code) {
        this.data = data;
        this.code = code;
    }
}
