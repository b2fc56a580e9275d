/*
 * Wraps the WeChat open SDK handle as one process-wide instance: getInstance builds it lazily from
 * the application context, the constructor creates the IWXAPI with the cached app id, login
 * registers that id and sends an authorization request, and release detaches the handle and drops
 * the singleton.
 */
package com.quavatro.cyvozo.mechanism.thirdpart.weixin;

import android.content.Context;

import com.galleza.lovepiggy.AppCompatCheckedTextView;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.bean.WxUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;

public class WXAccount {
    private static WXAccount instance;
    /**
     * Shared by all instances and filled on the first getAppId call; a null result is not cached,
     * so the lookup repeats on the next call.
     */
    private static String appId = null;
    private final int modeNone = 0;
    private final int modeUser = 1;
    public IWXAPI api;
    private SoftReference<Context> contextRef;
    private WxUserInfo userInfo = null;
    private String authCode = null;
    private String accessToken = null;
    private long timestamp = 0;
    private String sdkTag = "";

    public WXAccount(Context context) {
        this.contextRef = new SoftReference<>(context);
        // A null context gives a null referent, so api is left null.
        if (null == this.contextRef.get()) {
            return;
        }
        this.api = WXAPIFactory.createWXAPI(this.contextRef.get(), getAppId(), false);
    }

    public static String getAppId() {
        if (appId == null) {
            appId = AppCompatCheckedTextView.INotificationSideChannel("ik.wx.app_id", "");
        }
        return appId;
    }

    public static WXAccount getInstance(Context context) {
        WXAccount wXAccount;
        synchronized (WXAccount.class) {
            if (instance == null) {
                // The application context is stored instead of the caller's, and the class lock
                // ensures that concurrent first calls build only one instance.
                instance = new WXAccount(context.getApplicationContext());
            }
            wXAccount = instance;
        }
        return wXAccount;
    }

    public boolean isWxInstalled() {
        return this.api.isWXAppInstalled();
    }

    public void login() {
        this.api.registerApp(getAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        boolean sendReq = this.api.sendReq(req);
        // sendReq returned false, so the request was not delivered and a hint string from
        // resources is shown as a toast.
        if (!sendReq) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.login_goto_checkwx));
        }
    }

    public void release() {
        if (this.api != null) {
            this.api.detach();
            this.api = null;
        }
        if (this.contextRef != null) {
            this.contextRef.clear();
            this.contextRef = null;
        }
        // With the singleton cleared, a later getInstance builds a fresh wrapper with a new api.
        instance = null;
    }
}
