package com.galleza.lovepiggy;

/**
 * Share data a page published; showShareDialog asks the page host to open its share dialog now.
 */
public class ShareEvent {
    public final ShareInfo shareInfo;
    public final boolean showShareDialog;

    public ShareEvent(ShareInfo shareInfo, boolean showShareDialog) {
        this.shareInfo = shareInfo;
        this.showShareDialog = showShareDialog;
    }
}
