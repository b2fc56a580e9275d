/*
 * Registering turns on vivo push and hands the result to PushManager, which gets either a token or
 * an error code for this channel's type. Devices without vivo push support fail at once with -10.
 * Otherwise the client is initialized and push turned on, and the asynchronous state callback
 * decides between token and error. Unregistering only turns push off.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.util.Log;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;

/**
 * vivo push channel: turning push on yields the registration id as the token; any other state is
 * reported as an error.
 */
public class setTextSizeInternal extends PushChannel {
    @Override
    public InkePushType getPushType() {
        return InkePushType.VIVOPUSH;
    }

    @Override
    public void register(final Context context, InkePushConfig config) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkeVivoPush onRegister");
        }
        final PushClient client = PushClient.getInstance(context);
        // An unsupported device gets the error -10, and this method neither initializes the client
        // nor turns push on, so no token can come from this call.
        if (!client.isSupport()) {
            PushManager.getInstance().onErrorResponse(getPushType(), -10);
            return;
        }
        client.initialize();
        client.turnOnPush(new IPushActionListener() {
            @Override
            public void onStateChanged(int state) {
                // State 0 counts as success, and the registration id read at that moment becomes
                // the token. Any other state is passed on unchanged as the error code.
                if (state == 0) {
                    PushManager.getInstance().onReceiveToken(getPushType(), client.getRegId());
                } else {
                    PushManager.getInstance().onErrorResponse(getPushType(), state);
                }
            }
        });
    }

    @Override
    public void unregister(Context context) {
        // The null listener means the result of turning push off is not watched, and nothing is
        // reported to PushManager.
        PushClient.getInstance(context).turnOffPush(null);
    }
}
