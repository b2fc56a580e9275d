/*
 * Routes a clicked notification to its destination. The string overload parses the JSON payload
 * into a NotifyPushModel and passes it to the model overload. That overload reports the open, then
 * sends http(s) links to the in-app web page and any other non-empty link to
 * setLastBaselineToBottomHeight with source "push". toChannel maps a vendor push type onto the
 * local channel enum, which holds an integer code for each channel.
 */
package com.quavatro.cyvozo.business.push.notify;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.PushOpenReporter;
import com.galleza.lovepiggy.ModelJson;
import com.galleza.lovepiggy.setLastBaselineToBottomHeight;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.push.model.InkePushType;

/**
 * 通知分发中心
 */
public class NotifyPushCenter {

    /**
     * 接收某家通道推送
     * 分发处理通知消息
     *
     * @param context     上下文
     * @param message     消息体
     * @param pushChannel 通道标识
     */
    public static void dispatch(@NonNull Context context, @NonNull String message, @NonNull NotifyPushChannel pushChannel) {
        IKLog.i("<NotifyPushCenter> 接收到通知消息: %s, from: %s", message, pushChannel);
        // The message is logged before this check, so empty payloads still appear in the log but
        // are never parsed.
        if (TextUtils.isEmpty(message)) return;

        NotifyPushModel model = ModelJson.fromJson(message, NotifyPushModel.class);
        // If parsing yields null, dispatch ends here without reporting the open.
        if (model == null) return;

        dispatch(context, model, pushChannel);
    }

    /**
     * 处理各种类型的 push
     *
     * @param context     上下文
     * @param model       消息体
     * @param pushChannel 通道标识
     */
    public static void dispatch(@NonNull Context context, @NonNull NotifyPushModel model, @NonNull NotifyPushChannel pushChannel) {
        // The open is reported before the link is inspected, so it is counted even when the link
        // is empty and nothing opens.
        PushOpenReporter.onPushOpened(model, pushChannel);
        if (isHttpUrl(model.link)) {
            InKeWebActivity.openLink(context, new WebKitParam(model.link));
        } else {
            if (!TextUtils.isEmpty(model.link)) {
                setLastBaselineToBottomHeight.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(context, model.link, "push");
            }

        }
    }

    public static NotifyPushChannel toChannel(InkePushType type) {
        // Any type without a case, including the Xiaomi type, falls back to MiPush; a null type
        // throws NullPointerException at the switch.
        NotifyPushChannel defaultChannel = NotifyPushChannel.MiPush;
        switch (type) {
            case HMSPUSH:
                defaultChannel = NotifyPushChannel.HwPush;
                break;
            case OPPOPUSH:
                defaultChannel = NotifyPushChannel.OPush;
                break;
            case VIVOPUSH:
                defaultChannel = NotifyPushChannel.VPush;
                break;
            default:
                break;
        }
        return defaultChannel;
    }


    /**
     * 通知 push 通道
     */
    public enum NotifyPushChannel {
        OPush(4),
        VPush(3),
        HwPush(2),
        MiPush(1);

        /**
         * The codes run from 1 for MiPush to 4 for OPush.
         */
        public final int trackCode;

        NotifyPushChannel(int trackCode) {
            this.trackCode = trackCode;
        }
    }

    private static boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("https://") || url.startsWith("http://"));

    }


}
