package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.cyvozo.push.InkePushConfig;
import com.quavatro.cyvozo.push.model.InkePushType;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush channel, run beside the vendor channel. A registration id already issued is passed on at
 * once; a new one arrives through InkeJMsgReceiver.
 */
public class applyCompoundDrawablesTints extends PushChannel {
    @Override
    public InkePushType getPushType() {
        return InkePushType.JPUSH;
    }

    @Override
    public void register(Context context, InkePushConfig config) {
        if (PushUtils.debug) {
            Log.d("INKEPUSH", "InkeJPush onRegister");
        }
        JPushInterface.init(context);
        String regId = JPushInterface.getRegistrationID(context);
        if (!TextUtils.isEmpty(regId)) {
            PushManager.getInstance().onReceiveToken(getPushType(), regId);
        }
    }

    @Override
    public void unregister(Context context) {
        JPushInterface.stopPush(context);
    }
}
