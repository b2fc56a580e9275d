/*
 * Shares a web-page link to WeChat through the Open SDK. share posts the chosen scene on EventBus,
 * crops the thumbnail and records the scene on the Activity, then doShare checks the app state
 * with checkWxState. If the state allows it, doShare builds a WXMediaMessage around a
 * WXWebpageObject. It then either sends a SendMessageToWX request (model 1) or answers a
 * GetMessageFromWX request whose transaction comes from the static bundle (model 2). Each failed
 * check shows a toast and posts a message on MainLooperMessageBus.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WeChatShareHelper
{
    private static WeChatShareHelper instance;
    private static IWXAPI wxApi;
    private Context context;
    public int target = 0;
    /**
     * This must be set before a model 2 share, because newTransaction reads the pending WeChat
     * request's transaction from it.
     */
    public static Bundle bundle;

    private WeChatShareHelper(Context context)
    {
        // wxApi is static and is set only when the first instance is built, so checkWxState
        // returns FAILURE until getInstance has run once.
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), WXAccount.getAppId());
        this.context = ApplicationContextHolder.getAppContext();
    }

    /**
     * Without synchronization, the context from the first call wins, and later contexts are
     * ignored.
     */
    public static WeChatShareHelper getInstance(Context context)
    {
        if (instance == null)
            instance = new WeChatShareHelper(context);

        return instance;
    }

    public void share(Context context, WeChatShareData shareData, int sendMessageModel, int target)
    {
        this.target = target;
        // Tells the page host which WeChat scene this share goes to (any but the timeline is a chat).
        EventBus.getDefault().post(new ActivityChooserModel$OnChooseActivityListener(target != SendMessageToWX.Req.WXSceneTimeline));
        // A failed crop keeps the original thumbnail. A null shareData also throws in here and is
        // caught, so doShare still runs and reports the empty content.
        try
        {
            shareData.thumbnail = BitmapHelpers.cropToSquare(context, shareData.thumbnail);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (sendMessageModel == SEND_MESSAGE_MODEL_1 && context instanceof android.app.Activity) {
            ShareSceneHolder.of((android.app.Activity) context).scene = target == SendMessageToWX.Req.WXSceneTimeline ? 1 : 0;
        }
        doShare(shareData, sendMessageModel, target);
    }

    private int doShare(WeChatShareData shareData, int sendMessageModel, int target)
    {
        // Null content is reported to the user but returns OK, not an error code.
        if (shareData == null)
        {
            MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.share_content_empty));
            MainLooperMessageBus.getInstance().post(50000, 4, 0, "分享内容为空");
            return OK;
        }
        int state = checkWxState();
        if (state == NOT_SUPPORT_API)
        {
            MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.share_not_install_tip));
            MainLooperMessageBus.getInstance().post(50000, 4, 0, "不支持此操作");
            return NOT_SUPPORT_API;
        } else if (state == NOT_INSTALL)
        {
            // Of all the failure branches, only the not-installed branch shields its toast and bus
            // post with try.
            try
            {
                MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.share_not_install_tip));
                MainLooperMessageBus.getInstance().post(50000, 4, 0, "没有安装");
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return NOT_INSTALL;

        } else if (state == FAILURE)
        {
            MainThreadToast.showText(ApplicationContextHolder.getResString(com.quavatro.cyvozo.common.R.string.share_wx_check_failure));
            MainLooperMessageBus.getInstance().post(50000, 4, 0, "检测失败");
            return FAILURE;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareData.link;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The timeline title takes description, which is also the description. Other
        // targets take title.
        if (target == SendMessageToWX.Req.WXSceneTimeline)
            msg.title = shareData.description;
        else
            msg.title = shareData.title;
        msg.description = shareData.description;
        Bitmap bmp = shareData.thumbnail;
        // A null bitmap falls back to the launcher icon at 150x150. Any other bitmap goes through
        // BitmapHelpers.scaleBitmap with 180x180.
        msg.setThumbImage(bmp == null ? BitmapHelpers.decodeResource(context, com.quavatro.cyvozo.common.R.drawable.ic_launcher, 150, 150):BitmapHelpers.scaleBitmap(bmp, 180, 180));
        // A model other than 1 or 0 sends nothing, yet the method still returns OK.
        switch (sendMessageModel)
        {
            case SEND_MESSAGE_MODEL_1:
            {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("duomi");
                req.message = msg;
                // Any target other than the timeline is sent to a chat session.
                req.scene = target == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                if (context instanceof android.app.Activity) {
                    ShareSceneHolder.of((android.app.Activity) context).scene = req.scene == SendMessageToWX.Req.WXSceneTimeline ? 1 : 0;
                }
                wxApi.sendReq(req);
                break;
            }
            case SEND_MESSAGE_MODEL_2:
            {
                GetMessageFromWX.Resp resp = new GetMessageFromWX.Resp();
                // Model 2 answers a request that WeChat sent in, reusing that request's
                // transaction so the reply matches it.
                resp.transaction = newTransaction();
                resp.message = msg;
                wxApi.sendResp(resp);
                break;
            }
        }
        return OK;

    }

    public static int checkWxState()
    {

        if (wxApi == null)
            return FAILURE;
        if (!wxApi.isWXAppInstalled())
            return NOT_INSTALL;
        // The installed app's supported API level must be at least TIMELINE_SUPPORTED_VERSION. The
        // app id is registered again on every successful check.
        if (wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION)
        {
            wxApi.registerApp(WXAccount.getAppId());
            return SUCCESS;
        }
        return NOT_SUPPORT_API;
    }

    public static String buildTransaction(final String type)
    {
        // For example, "duomi" yields "duomi" followed by the current millisecond count, and null
        // yields the digits alone; two calls in the same millisecond give equal strings.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private String newTransaction()
    {
        GetMessageFromWX.Req request = new GetMessageFromWX.Req(bundle);
        return request.transaction;
    }


    public static final int SEND_MESSAGE_MODEL_1 = 1;
    public static final int SEND_MESSAGE_MODEL_2 = 0;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * NOT_INSTALL, OK and SEND_MESSAGE_MODEL_2 all equal 0, so a doShare result of 0 alone does
     * not tell success from the not-installed case.
     */
    public static final int SUCCESS = 1;
    public static final int NOT_INSTALL = 0;
    public static final int FAILURE = 2;
    public static final int NOT_SUPPORT_API = -1;
    public static final int OK = 0;

}
