package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

/**
 * One vendor push service; PushManager registers the channel the device supports and takes its
 * token, errors and messages.
 */
public abstract class PushChannel {

    public abstract InkePushType getPushType();

    public abstract void register(Context context, InkePushConfig config);

    public abstract void unregister(Context context);
}
