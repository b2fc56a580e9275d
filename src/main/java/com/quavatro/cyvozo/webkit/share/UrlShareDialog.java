/*
 * Hosts a UrlShareView in a bottom sheet for an Activity and acts as its close listener, so that
 * closing runs through the view's exit animation. A dismiss call only starts the hide. The view
 * then calls onHideFinished, which does the real dismissal. Channel taps reach the same path
 * through onDismissRequested.
 */
package com.quavatro.cyvozo.webkit.share;

import android.app.Activity;

import com.galleza.lovepiggy.LinkShareInfo;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

@SuppressWarnings("WeakerAccess")
public class UrlShareDialog extends CustomBottomSheetDialog implements UrlShareView.DialogCloseListener {
    private UrlShareView shareView;
    /**
     * True from the first dismiss until the hide finishes, so repeated dismiss calls start no
     * second animation and a stray onHideFinished does nothing.
     */
    private boolean dismissing = false;

    public UrlShareDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
        shareView = new UrlShareView(activity);
        setContentView(shareView);
        shareView.setOnDialogCloseListener(this);
    }

    public void setShareItem(LinkShareInfo shareItem) {
        shareView.setShareItem(shareItem);
    }

    @Override public void show() {
        super.show();
    }

    // Plays the hide animation first; the dialog is really dismissed in onHideFinished.
    @Override public void dismiss() {
        if (!dismissing) {
            dismissing = true;
            shareView.hide();
        }
    }

    @Override public void onHideFinished() {
        if (dismissing) {
            dismissing = false;
            super.dismiss();
        }
    }

    @Override public void onDismissRequested() {
        this.dismiss();
    }

    public int getShareType() {
        return shareView.getShareType();
    }
}
