/*
 * Takes a ShowMessageFromWX request and opens the link held in its message's messageExt through
 * RouterComponent.openLink.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.logger.IKLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WxMiniProgramLauncher {
    public static void launch(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull ShowMessageFromWX.Req req) {
        WXMediaMessage wxMsg = req.message;
        // Whatever DebugChecks.check does, the explicit null check below still returns early when
        // there is no message.
        DebugChecks.check(wxMsg != null);
        if (wxMsg == null) {
            return;
        }
        String link = wxMsg.messageExt;
        DebugChecks.check(!TextUtils.isEmpty(link));
        IKLog.i("微信小程序打开猪猪爱玩，link: %s", link, new Object[0]);
        // An exception thrown while opening the link is reported with
        // CrashReport.postCatchedException instead of reaching the caller.
        try {
            if (!TextUtils.isEmpty(link)) {
                RouterComponent.openLink(context, link, "inkeminiprogram");
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }
}
