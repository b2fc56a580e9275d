/*
 * Adds an optional ShareImage to the title, content and url held by the base class; it stays null
 * until setShareImage is called.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.base.share.core.shareparam.ShareImage;

public class ShareImageModel extends ActionBar$NavigationMode {
    private ShareImage shareImage;

    public ShareImageModel() {
    }

    public ShareImageModel(String title, String content, String url) {
        super(title, content, url);
    }

    public ShareImage getShareImage() {
        return shareImage;
    }

    public void setShareImage(ShareImage shareImage) {
        this.shareImage = shareImage;
    }
}
