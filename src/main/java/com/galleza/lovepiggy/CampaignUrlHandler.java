/*
 * Routes a campaign link: when its pname query parameter is "web", the url parameter opens in a
 * CampaignPanelView dialog that is returned, and any other parsable link goes to UrlDispatcher.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.quavatro.cyvozo.business.audio.campaign.CampaignPanelView;

public class CampaignUrlHandler {

    /**
     * Returns null whenever no dialog was built, including after a dispatch, so callers must check
     * it; empty or unparsable input is dropped without dispatching.
     */
    public static IkBottomSheetDialog handleUrl(Context context, String targetUrl, CampaignPanelView.OpenGiftWallListener callback) {
        Log.i("CampaignUrlHandler", "handle url = " + targetUrl);

        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }

        Uri uri = UrlDispatcher.parseUri(targetUrl);

        if (uri == null) {
            return null;
        }

        if (TextUtils.equals(uri.getQueryParameter("pname"), "web")) {
            String loadUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(loadUrl)) return null;
            Log.i("CampaignUrlHandler", "handle web url = " + loadUrl);
            return CampaignPanelView.createDialog(context, loadUrl, callback);
        } else {
            UrlDispatcher.dispatch(context, targetUrl, "");
            return null;
        }
    }
}
