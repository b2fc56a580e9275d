/*
 * Registers this app's identifier with the WeChat SDK whenever a broadcast arrives, using an API
 * instance built from the receiving context without an app id.
 */
package com.galleza.lovepiggy.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegistry extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, null).registerApp(WXAccount.getAppId());
    }
}
