/*
 * Bridge action that opens a URL supplied by the web page, either in an external browser or in the
 * in-app web activity. parseParams must run before execute, because execute reads the parsed
 * params.
 */
package com.galleza.lovepiggy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

public class OpenLinkAction extends JsBridgeAction {
    /**
     * Stays null until parseParams runs; execute then finds no URL and does nothing.
     */
    OpenLinkParams linkHolder;

    public OpenLinkAction(String str, JsBridgeCallback callback) {
        super(str, callback);
    }

    @Override
    public void parseParams() {
        // Parses the raw JSON kept by the base class into the link parameters.
        this.linkHolder = JsonHelper.fromJson(this.json, OpenLinkParams.class);
    }

    @Override
    public void execute() {
        String str = null;
        // A URL is taken only when the params, their data and a non-empty url all exist; otherwise
        // str stays null.
        if (!(this.linkHolder == null || this.linkHolder.data == null || TextUtils.isEmpty(this.linkHolder.data.url))) {
            str = this.linkHolder.data.url;
            if (str.contains("meetlive://")) {
                IKLog.d("JSBridge: 通过H5 JS协议传递统跳链接，需替换MeetLive协议");
                str = str.replace("meetlive://", "lovepiggy://");
            }
        }
        if (!TextUtils.isEmpty(str)) {
            // Reaching here means str came from linkHolder.data, so neither linkHolder nor data is
            // null.
            if (this.linkHolder.data.openInBrowser) {
                try {
                    Uri uri = Uri.parse(str);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(268435456);
                    // Started from the application context rather than an activity, together with
                    // the flag added just above.
                    AppContext.getContext().startActivity(intent);
                    return;
                } catch (Exception e) {
                    // Any failure to parse or launch shows a toast and ends the action without
                    // falling back to the in-app page.
                    ToastHelper.show("跳转到浏览器失败");
                    e.printStackTrace();
                    return;
                }
            }
            // The link is tagged with a source string "js_openlink" before it is opened inside the
            // app.
            WebKitParam webKitParam = new WebKitParam(str, false);
            webKitParam.setFrom("js_openlink");
            InKeWebActivity.openLink(AppContext.getContext(), webKitParam);
        }
    }
}
