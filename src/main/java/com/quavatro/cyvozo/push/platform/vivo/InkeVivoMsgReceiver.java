/*
 * Forwards vivo push callbacks to the PushManager singleton tagged VIVOPUSH: a received
 * registration id is handed over as the push token, and a clicked notification passes its skip
 * content along with the context.
 */
package com.quavatro.cyvozo.push.platform.vivo;

import android.content.Context;
import android.util.Log;

import com.galleza.lovepiggy.PushUtils;
import com.galleza.lovepiggy.PushManager;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

/**
 * 接受VIVO通道消息
 */
public class InkeVivoMsgReceiver extends OpenClientPushMessageReceiver {

    @Override
    public void onReceiveRegId(Context context, String regId) {

        PushManager.getInstance().onReceiveToken(InkePushType.VIVOPUSH, regId);
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        // A null context or message drops the click, so PushManager only sees clicks that have
        // both.
        if (context == null) return;
        if (msg == null) return;
        if (PushUtils.debug)
            Log.d("INKEPUSH", "InkeVivoMsgReceiver onNotificationMessageClicked is called. " +
                    msg.toString());

        PushManager.getInstance().onNotifyClick(context, msg.getSkipContent(), InkePushType.VIVOPUSH);
    }
}
