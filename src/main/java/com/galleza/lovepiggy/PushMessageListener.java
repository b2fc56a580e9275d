/*
 * Callback that takes one incoming push message per call.
 */
package com.galleza.lovepiggy;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * 接收推送消息
 */
public interface PushMessageListener {

    void onMessage(MessageV3 message);

}
