/*
 * Receives Huawei HMS push callbacks and forwards them to PushManager with the HMS type:
 * pass-through payload bytes are decoded as UTF-8 into a message string, and new tokens are
 * reported as they arrive; callbacks with a null context are dropped.
 */
package com.quavatro.cyvozo.push.platform.hms;

import android.content.Context;

import com.galleza.lovepiggy.PushManager;
import com.huawei.hms.support.api.push.PushReceiver;
import com.quavatro.cyvozo.push.model.InkePushType;

import java.nio.charset.Charset;

public class InkeHmsMsgReceiver extends PushReceiver {

    @Override
    public void onPushMsg(Context context, byte[] msgBytes, String s) {

        if (context == null) {
            return;
        }

        String msg = new String(msgBytes, Charset.forName("UTF-8"));

        PushManager.getInstance().onPassThrough(context, msg, InkePushType.HMSPUSH);
    }

    @Override
    public void onToken(Context context, String token) {

        if (context == null) {
            return;
        }

        PushManager.getInstance().onReceiveToken(InkePushType.HMSPUSH, token);
    }

}
