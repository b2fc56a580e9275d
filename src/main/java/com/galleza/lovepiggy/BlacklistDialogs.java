/*
 * Shows confirmation dialogs for adding a uid to the blacklist or removing one, and passes a
 * one-element uid list with the caller's callback to BlackManager. The removal dialog appears only
 * the first time, tracked by a flag in SharedPrefsStore; after that, removal runs without asking.
 * In each dialog, one callback sends the request and closes the dialog, and the other only closes
 * it.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;

import java.util.ArrayList;

class BlacklistDialogs {
    static void showRemoveDialog(Context context, int uid, ApiResponseListener callback) {
        // Once the flag is true, no dialog is shown and the removal request is sent at once.
        if (SharedPrefsStore.getInstance().getBoolean("DELETE_BLACK_LIST_DIALOG_SHOWED", false)) {
            removeFromBlacklist(uid, callback);
        } else {
            // The flag is written before the dialog appears, so even if the user cancels this
            // first dialog, later removals skip it.
            SharedPrefsStore.getInstance().putBoolean("DELETE_BLACK_LIST_DIALOG_SHOWED", true);
            SharedPrefsStore.getInstance().apply();

            ConfirmDialogs.showTwoButtonDialog(context,
                    ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.global_tip),
                    ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.black_list_remove_tip),
                    ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.global_cancel),
                    ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.black_list_confirm),

                    new InkeDialogTwoButton.cancel() {
                        @Override
                        public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(InkeDialogTwoButton dialog) {
                            // The request is sent before the dialog is closed.
                            removeFromBlacklist(uid, callback);
                            dialog.cancel();
                        }

                        @Override
                        public void GiftWishUploadImageAdapter(InkeDialogTwoButton dialog) {
                            // Only closes the dialog; the callback is not called, so the caller
                            // gets no result when the user backs out.
                            dialog.cancel();
                        }
                    });


        }
    }

    /**
     * BlackManager takes a list, so the single uid is wrapped in a one-element list before the
     * chained calls run.
     */
    private static void removeFromBlacklist(int uid, ApiResponseListener callback) {
        ArrayList<Integer> uids = new ArrayList<>();
        uids.add(uid);
        BlackManager.INotificationSideChannel()
                .GiftWishUploadImageAdapter(uids, callback)
                .INotificationSideChannel$Stub();
    }

    /**
     * reasonTag goes to BlackManager together with the uid list and may be null, as the shorter
     * overload passes.
     */
    static void showAddDialog(Context context, final int uid, final String reasonTag,
                              ApiResponseListener callback, final String statPosFrom) {
        ConfirmDialogs.showTwoButtonDialog(context,
                ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.global_tip),
                ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.black_list_add_tip),
                ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.global_cancel),
                ApplicationContextHolder.getResString(com.quavatro.cyvozo.R.string.black_list_add),

                new InkeDialogTwoButton.cancel() {
                    @Override
                    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(InkeDialogTwoButton dialog) {
                        ArrayList<Integer> uids = new ArrayList<>();
                        uids.add(uid);
                        BlackManager.INotificationSideChannel()
                                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(uids, reasonTag, callback)
                                .INotificationSideChannel$Stub();
                        dialog.cancel();
                    }

                    @Override
                    public void GiftWishUploadImageAdapter(InkeDialogTwoButton dialog) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * Delegates with a null reasonTag.
     */
    static void showAddDialog(Context context, final int uid, ApiResponseListener callback, final String statPosFrom) {
        showAddDialog(context, uid, null, callback, statPosFrom);
    }
}
