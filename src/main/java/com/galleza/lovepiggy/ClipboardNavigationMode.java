/*
 * Share action that puts the shared text on the system clipboard and confirms it with a toast. It
 * reports COPY as its target and is always available.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.quavatro.cyvozo.base.share.core.ShareTarget;

public class ClipboardNavigationMode extends ShareAction {
    public ClipboardNavigationMode(Activity activity, ShareData shareData) {
        super(activity, shareData);
    }

    @Override
    public ShareTarget getShareTarget() {
        return ShareTarget.COPY;
    }

    @Override
    public void share(ShareInfo shareInfo) {
        // The base class's share runs before the copy.
        super.share(shareInfo);

        ClipboardManager clipboardManager = (ClipboardManager) AppContext.get()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        // The clip gets a null label, so only the plain text of the share is stored.
        ClipData clipData = ClipData.newPlainText(null,
                shareInfo.getText());
        clipboardManager.setPrimaryClip(clipData);
        // The toast text is read through the activity's resources, so getActivity must be non-null
        // when share runs.
        ToastUtils.show(getActivity()
                .getResources().getString(com.quavatro.cyvozo.common.R.string.share_sdk_share_copy));
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
