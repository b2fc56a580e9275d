/*
 * Shares a web link to Qzone through the Tencent SDK. Each of the five content overrides funnels
 * into shareWebLink with the image its argument supplies, or none; shareWebLink checks title and
 * target URL, builds the request Bundle and hands it with the Activity to the inherited cancelAll.
 * The Tencent-taking override runs shareToQzone, and the activity-result override forwards SDK
 * results to the inherited listener cancel.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.share.core.ShareException;
import com.quavatro.cyvozo.base.share.core.ShareTarget;
import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public class QzoneShareHandler extends setShowHideAnimationEnabled {

    public QzoneShareHandler(Activity activity, setHomeAsUpIndicator callback) {
        super(activity, callback);
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Activity activity, int requestCode, int resultCode, Intent data, setHomeAsUpIndicator callback) {
        super.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(activity, requestCode, resultCode, data, callback);
        // Only request code 10104 is forwarded to Tencent, and handleResultData runs only for
        // RESULT_OK.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, cancel);
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, cancel);
            }
        }
    }

    @Override
    protected void cancel(ActionBar$Tab tab) throws ShareException {
        // This content type carries no image, so the request goes out with an empty imageUrl list.
        this.shareWebLink(tab, null);
    }

    @Override
    protected void INotificationSideChannel(ActionBar$OnNavigationListener tab) throws ShareException {
        this.shareWebLink(tab, tab.INotificationSideChannel());
    }

    @Override
    protected void cancel(onNavigationItemSelected tab) throws ShareException {
        this.shareWebLink(tab, tab.cancel());
    }

    @Override
    protected void cancel(ActionBar$DisplayOptions tab) throws ShareException {
        this.shareWebLink(tab, tab.cancel());
    }

    @Override
    protected void GiftWishUploadImageAdapter(getContentDescription tab) throws ShareException {
        this.shareWebLink(tab, tab.INotificationSideChannel());
    }

    private void shareWebLink(ActionBar$NavigationMode tab, ShareImage image) throws ShareException {
        // TextUtils.isEmpty treats null as empty, so a missing title from cancelAll() or target
        // URL from GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() aborts with code -235
        // before any Bundle is built.
        if (TextUtils.isEmpty(tab.cancelAll()) || TextUtils.isEmpty(tab.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder())) {
            throw new ShareException("Title or target url is empty or illegal", -235);
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", tab.cancelAll());// must
        params.putString("summary", tab.GiftWishUploadImageAdapter());
        params.putString("targetUrl", tab.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder());// must
        ArrayList<String> imgList = new ArrayList<String>();
        // At most one image URL is sent: GiftWishUploadImageAdapter() when
        // INotificationSideChannel$Stub() is true, else cancel() when asBinder() is true, else
        // none; the list is put even when empty.
        if (image != null) {
            if (image.INotificationSideChannel$Stub()) {
                imgList.add(image.GiftWishUploadImageAdapter());
            } else if (image.asBinder()) {
                imgList.add(image.cancel());
            }
        }
        params.putStringArrayList("imageUrl", imgList);
        // The value from GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() must be an
        // Activity, or the cast throws ClassCastException.
        cancelAll((Activity) GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(), params);
    }

    @Override
    protected void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Activity activity, Tencent tencent, Bundle params, IUiListener listener) {
        tencent.shareToQzone(activity, params, listener);
    }

    @Override
    public ShareTarget cancelAll() {
        return ShareTarget.QZONE;
    }
}
