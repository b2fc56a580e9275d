/*
 * JS bridge action that parses the inherited cancel string into a link bean and opens its url. It
 * uses an ACTION_VIEW intent when the bean's cancelAll flag is set and the in-app web page
 * otherwise.
 */
package com.galleza.lovepiggy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;

public class SubMenuBuilder extends animateToVisibility {

    /**
     * Null until the parse hook runs; while it stays null, the run hook does nothing.
     */
    getAnimatedVisibility link;

    public SubMenuBuilder(String url, onMenuItemActionExpand callback) {
        super(url, callback);
    }

    @Override
    public void GiftWishUploadImageAdapter() {
        link = JsonParseHelper.fromJson(cancel, getAnimatedVisibility.class);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        if (link != null) {
            getAnimatedVisibility.INotificationSideChannel linkBean = link.data;
            // An absent data block or an empty url ends the action silently.
            if (linkBean != null && !TextUtils.isEmpty(link.data.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder)) {
                String url = link.data.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
                if(url.contains("meetlive://")){
                    IKLog.d("");
                    url = url.replace("meetlive://","lovepiggy://");
                }
                if (link.data.cancelAll) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Needed when the Context used to start it is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        setDrawerSlideAnimationEnabled.GiftWishUploadImageAdapter().startActivity(intent);
                    } catch (Exception e) {
                        // Reached when no app handles the URI or the start fails otherwise; it
                        // shows a failure message instead of crashing.
                        getThemeUpIndicator.GiftWishUploadImageAdapter("跳转到浏览器失败");
                        e.printStackTrace();
                    }
                } else {
                    // Without the flag, the url opens in InKeWebActivity, tagged as coming from
                    // js_openlink.
                    WebKitParam param = new WebKitParam(url, false);
                    param.setFrom("js_openlink");
                    InKeWebActivity.openLink(setDrawerSlideAnimationEnabled.GiftWishUploadImageAdapter(), param);
                }
            }
        }
    }
}
