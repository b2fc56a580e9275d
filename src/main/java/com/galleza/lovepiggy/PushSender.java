/*
 * Base for push senders. init and send only forward to the subclass's setup and doSend.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

public abstract class PushSender {


    public abstract InkePushType getPushType();

    /**
     * 初始化
     */
    public abstract void setup(Context context);


    /**
     * 发送推送
     */
    public abstract void doSend(Context context, InkePushConfig config);

    public void init(Context context) {
        setup(context);
    }

    public void send(Context context, InkePushConfig config) {
        doSend(context, config);
    }
}
