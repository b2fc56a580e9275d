/*
 * Parses the bridge JSON into the nested CertParams, then on execute starts a view intent for
 * data.url from the application context.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * JS action "zmcertification": {"data":{"url":..}} opens the credit certification link outside the
 * app; its "zmxy" return link is handled by ZmxyAuthHandler.
 */
public class ZmCertificationAction extends JsBridgeAction {
    private CertParams params;

    public ZmCertificationAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
        params = JsonHelper.fromJson(json, CertParams.class);
    }

    @Override
    public void execute() {
        Context context = GlobalContext.getAppContext();
        // Nothing opens when there is no context, the JSON did not parse, or data or url is
        // missing or empty.
        if (context == null || params == null || params.data == null || TextUtils.isEmpty(params.data.url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(params.data.url));
            // The application context is not an activity, so the new-task flag is needed to start
            // the viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class CertParams {
        Data data;

        static class Data {
            String url;
        }
    }
}
