/*
 * Hosts an AudioRoomShareView in a bottom-sheet dialog and coordinates closing between the two:
 * the view reports closes through the onClose callbacks, and the dialog either asks the view to
 * cancel and waits for onClose() or dismisses at once. The dismissing flag links dismiss() to
 * onClose(), and animateDismiss, set by onClose(boolean), chooses which path later dismiss() calls
 * take. While the user is in a room, every path that closes the dialog clears the shared
 * RoomDialogState flag that show() sets.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.galleza.lovepiggy.RoomDialogState;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog;

public class AudioRoomShareDialog extends CustomBottomSheetDialog implements AudioRoomShareView.OnDialogCloseListener {

    private static final String TAG = AudioRoomShareDialog.class.getSimpleName();
    private AudioRoomShareView shareView;
    /**
     * True from the start of the close animation until onClose(). While it is true,
     * further dismiss() calls do nothing.
     */
    private boolean dismissing;
    // 是否需要关闭动画
    private volatile boolean animateDismiss = true;

    public AudioRoomShareDialog(Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        setOwnerActivity((Activity) context);
        dismissing = false;
        shareView = new AudioRoomShareView(context);
        shareView.setBackgroundResource(R.drawable.room_share_view_background);
        shareView.setOnDialogCloseListener(this);
        setContentView(shareView);
        // The share view also receives the dialog's dismiss callback, whichever path closed the
        // dialog.
        setOnDismissListener(shareView);
        setCanceledOnTouchOutside(true);
    }

    public void dismissShareView() {
        if (shareView != null) {
            shareView.cancel();
        }
    }

    public void setEnterText(String text) {
        if (shareView != null) {
            shareView.setEnter(text);
        }
    }

    public void setRecord(boolean record) {
        if (shareView != null) {
            shareView.setRecord(record);
        }
    }

    public void setLiveModel(LiveModel model) {
        shareView.setCurrLiveModel(model);
    }

    public void setComeFromShareCount(int shareCount) {
        shareView.setComeFromShareCount(shareCount);
    }

    public void setHideAction(boolean hideAction) {
        if (shareView != null) {
            shareView.setHideAction(hideAction);
        }
    }

    @Override
    public void show() {
        super.show();
        if (RoomManager.ins().isInRoom) {
            RoomDialogState.getInstance().setShowing(true);
        }
    }

    @Override
    public void dismiss() {
        if (!dismissing) {
            // With animation, the real dismiss is deferred to onClose(), which clears
            // the flag.
            if (animateDismiss) {
                dismissing = true;
                shareView.cancel();
            } else {
                shareView.setVisibility(View.INVISIBLE);
                super.dismiss();
                dismissing = false;
            }

            // On the animated path this clears the room flag before the window actually closes,
            // and onClose() clears it again once it does.
            if (RoomManager.ins().isInRoom) {
                RoomDialogState.getInstance().setShowing(false);
            }
        }
    }

    @Override
    public void onClose() {
        // Only acts while an animated dismiss is pending, so a close reported by the view at any
        // other time leaves the dialog open.
        if (dismissing) {
            dismissing = false;
            super.dismiss();
            if (RoomManager.ins().isInRoom) {
                RoomDialogState.getInstance().setShowing(false);
            }
        }
    }

    @Override
    public void onClose(boolean animate) {
        // Stored so that later dismiss() calls, including the one below, follow the same animated
        // or immediate mode.
        animateDismiss = animate;
        if (animate) {
            dismiss();
        } else {
            // This calls the parent dismiss directly, then clears the in-room dialog state itself.
            super.dismiss();
            if (RoomManager.ins().isInRoom) {
                RoomDialogState.getInstance().setShowing(false);
            }
        }
    }
}
