/*
 * Manages the dialogs of a staged game in a live room from one process-wide instance, opening,
 * refreshing and closing them for an activity. Callers hand over the room's LiveModel and a
 * GameCallback through setData or through the announce and choose-heart entry points. The progress
 * dialog is built and shown only while a LiveModel is held. Picks made in the dialogs go back
 * through the GameCallback with the room id, and most shows and clicks also send a tracking event
 * built from the room's ids.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.util.Log;

import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendAnnounceDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendChooseHeartedDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendDesDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendProgressDialog;
import com.quavatro.cyvozo.business.audio.union.accompany.dialog.AccompanyDeclareDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackCardiacChoiceShow;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackCardiacGuestClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMFManageButtonClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMakeFriendRulesShow;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackProcessAreaClick;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;

public class MakeFriendDialogManager {

    /**
     * The announce and choose-heart dialogs are rebuilt on every open. The others are made once
     * and reused until clear.
     */
    private MakeFriendAnnounceDialog announceDialog;
    private MakeFriendDesDialog desDialog;
    private MakeFriendProgressDialog progressDialog;
    private MakeFriendChooseHeartedDialog chooseHeartedDialog;
    private AccompanyDeclareDialog declareDialog;

    /**
     * Created lazily under a class lock by getInstance and never reset, so the dialogs, and the
     * activities they were built with, are held until clear or release drops them.
     */
    private static MakeFriendDialogManager instance;

    private MakeFriendDialogManager() {
    }

    public static MakeFriendDialogManager getInstance() {
        synchronized (MakeFriendDialogManager.class) {
            if (instance == null) {
                instance = new MakeFriendDialogManager();
            }
            return instance;
        }
    }

    /**
     * Room and callback shared by the dialogs. The progress dialog's listener reads these fields
     * at click time, so a later setData changes what that listener reports to.
     */
    private LiveModel liveModel;
    private GameCallback callback;

    public void setData(LiveModel liveModel, GameCallback callback) {
        this.liveModel = liveModel;
        this.callback = callback;
    }

    /**
     * Code -1 opens the rules description; any other code is a stage code. Example: a code whose
     * stage name is publish reshows the announce dialog, and every other stage opens the progress
     * dialog at that stage.
     */
    public void show(Activity activity, int code) {
        if (code == -1) {
            showDesDialog(activity);
        } else {
            handleSelection(activity, code);
        }
    }

    private void handleSelection(Activity activity, int code) {
        String type = FriendModeStageHelper.INSTANCE.getStageName(code);
        if (type.equals("publish")) {
            // Shows the announce dialog that showAnnounceDialog last built; this path builds none
            // itself.
            DialogUtils.show(announceDialog);
        } else {
            updateProgress(activity, code);
        }
    }

    public void showDeclareDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Built once with the first activity passed and reused afterwards; a dialog already open
        // is dismissed and shown again.
        if (null == this.declareDialog) {
            this.declareDialog = new AccompanyDeclareDialog(activity);
        }
        if (this.declareDialog.isShowing()) {
            DialogUtils.dismiss(this.declareDialog);
        }
        DialogUtils.show(this.declareDialog);
    }

    private void showDesDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (desDialog == null) {
            desDialog = new MakeFriendDesDialog(activity);
        }
        // Dismissing before showing makes a repeated call reshow the same dialog. A dim amount of
        // 0 leaves the screen behind undimmed.
        DialogUtils.dismiss(desDialog);
        if (null != desDialog.getWindow()) {
            desDialog.getWindow().setDimAmount(0);
        }
        DialogUtils.show(desDialog);

        // The dialog still opens without a room; only the tracking event needs its ids.
        if (liveModel == null) return;

        TrackMakeFriendRulesShow trackMakeFriendRulesShow = new TrackMakeFriendRulesShow();
        trackMakeFriendRulesShow.live_id = liveModel.id;
        trackMakeFriendRulesShow.show_id = liveModel.show_id;
        Trackers.getInstance().sendTrackData(trackMakeFriendRulesShow);
    }

    public void showChooseHeartedDialog(Activity activity, LiveModel model, GameCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Without a callback nothing is shown, and the stored room and callback stay as they were.
        if (callback == null) return;
        this.callback = callback;
        this.liveModel = model;
        DialogUtils.dismiss(chooseHeartedDialog);
        // A fresh dialog per call, so the candidates and chooser are read from the callback at
        // this moment.
        chooseHeartedDialog = new MakeFriendChooseHeartedDialog(activity);
        // The lambda captures these arguments, not the fields, so a later setData does not
        // redirect this dialog's choices.
        chooseHeartedDialog.setData(callback.getCandidates(), callback.getChooser(), (myIndex, index) -> {
            reportChoice(model, callback, myIndex, index);
        });
        DialogUtils.show(chooseHeartedDialog);

        if (model == null) return;

        TrackCardiacChoiceShow cardiacChoiceShow = new TrackCardiacChoiceShow();
        cardiacChoiceShow.live_id = model.id;
        cardiacChoiceShow.show_id = model.show_id;
        Trackers.getInstance().sendTrackData(cardiacChoiceShow);
    }

    /**
     * Sends nothing, not even the choice, when model is null. type_id is 2 when index is -1 and 1
     * otherwise; for example, index 3 gives 1. Then onChoose receives the room id and both
     * indexes.
     */
    static void reportChoice(LiveModel model, GameCallback callback, int myIndex, int index) {
        if (model == null) return;
        TrackCardiacGuestClick trackCardiacGuestClick = new TrackCardiacGuestClick();
        trackCardiacGuestClick.live_id = model.id;
        trackCardiacGuestClick.show_id = model.show_id + "";
        if (index == -1) {
            trackCardiacGuestClick.type_id = 2;
        } else {
            trackCardiacGuestClick.type_id = 1;
        }
        Trackers.getInstance().sendTrackData(trackCardiacGuestClick);
        Log.i("FMM", "showMakeFriendChooseHeartedDialog，choose:" +
                "myIndex:" + myIndex +
                ",index:" + index);
        callback.onChoose(model.id, myIndex, index);
    }

    /**
     * Builds the progress dialog once, bound to the first activity that arrives here while a room
     * is held. When the activity is gone or no room is held, it returns without building and
     * progressDialog stays null.
     */
    private void ensureProgressDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (liveModel == null) return;

        if (progressDialog == null) {
            progressDialog = new MakeFriendProgressDialog(activity, new MakeFriendProgressDialog.ProgressListener() {

                @Override
                public void onStageSelected(int link_id) {
                    if (callback != null && liveModel != null) {
                        // Link 0 advances only when the dialog finds at least two users in
                        // callback.getMicUsers; otherwise a toast says at least two people must be
                        // on mic, and the dialog stays open. Every other link advances at once.
                        if (link_id == 0) {
                            if (!progressDialog.hasTwoPlayers(callback.getMicUsers())) {
                                ToastUtils.show("麦上至少两人才可开始游戏");
                            } else {
                                callback.onAction(liveModel.id, 2);
                                DialogUtils.dismiss(progressDialog);
                            }

                        } else {
                            callback.onAction(liveModel.id, 2);
                            DialogUtils.dismiss(progressDialog);
                        }

                        // The click is tracked in both branches, including when the start was
                        // refused.
                        TrackMFManageButtonClick trackMFManageButtonClick = new TrackMFManageButtonClick();
                        trackMFManageButtonClick.link_id = link_id;
                        trackMFManageButtonClick.show_id = liveModel.show_id;
                        trackMFManageButtonClick.live_id = liveModel.id;
                        Trackers.getInstance().sendTrackData(trackMFManageButtonClick);
                    }
                }

                /** The express stage's hand-holding animation was asked for: the stage goes on. */
                @Override
                public void onAutoPlay() {
                    if (callback != null && liveModel != null) {
                        callback.onAction(liveModel.id, 2);
                    }
                    // Dismissed even when no callback or room is held.
                    DialogUtils.dismiss(progressDialog);
                }
            });
        }
    }

    private void updateProgress(Activity activity, int code) {
        // ensureProgressDialog builds under the same activity and room conditions checked below,
        // so once both checks pass progressDialog is non-null.
        ensureProgressDialog(activity);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (liveModel == null) return;
        // Dismiss, set the stage, then show, so an open dialog is reopened on the new stage.
        DialogUtils.dismiss(progressDialog);
        progressDialog.setCurrentStage(code);
        DialogUtils.show(progressDialog);

        TrackProcessAreaClick trackProcessAreaClick = new TrackProcessAreaClick();
        trackProcessAreaClick.live_id = liveModel.id;
        trackProcessAreaClick.show_id = liveModel.show_id;
        Trackers.getInstance().sendTrackData(trackProcessAreaClick);
    }

    public void showAnnounceDialog(Activity activity, ArrayList<FriendSelectModel> friendList, LiveModel model, GameCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (callback == null) return;
        this.callback = callback;
        this.liveModel = model;
        DialogUtils.dismiss(announceDialog);
        // Built here but not shown; show with a publish stage code displays it.
        announceDialog = new MakeFriendAnnounceDialog(activity);
        if (null != announceDialog.getWindow()) {
            announceDialog.getWindow().setDimAmount(0);
        }
        // The listener closes over the model and callback parameters. A slot pick made without a
        // room is dropped, while confirm dismisses the dialog even without a room.
        announceDialog.setData(callback.getMicUsers(), friendList, new MakeFriendAnnounceDialog.SlotSelectListener() {

            @Override
            public void onSlotSelected(int index) {
                if (model == null) return;
                Log.i("FMM", "showMakeFriendChooseHeartedDialog，choose:" +
                        "index:" + index);
                callback.onSelect(model.id, index);
            }

            @Override
            public void onConfirm() {
                if (model != null) callback.onAction(model.id, 2);
                DialogUtils.dismiss(announceDialog);
            }
        });
    }

    public void updateFriendList(ArrayList<FriendSelectModel> friendList) {
        // Does nothing if no announce dialog has been built yet.
        if (announceDialog != null) {
            announceDialog.refreshItems(friendList);
        }
    }

    public void refreshProgressDialog(Activity activity) {
        // May build the dialog with this activity, under the same activity and room conditions;
        // when those fail, nothing is started.
        if (progressDialog == null) {
            ensureProgressDialog(activity);
        }
        if (progressDialog != null) {
            progressDialog.startAutoPlay();
        }
    }

    /**
     * Only dismisses; instances and selections are kept for the next show.
     */
    public void dismissAll() {
        DialogUtils.dismiss(announceDialog);
        DialogUtils.dismiss(desDialog);
        DialogUtils.dismiss(chooseHeartedDialog);
        DialogUtils.dismiss(progressDialog);
        DialogUtils.dismiss(declareDialog);
    }

    public void clear() {
        dismissAll();
        // release runs before the fields are nulled so that its stage and selection resets reach
        // the live instances. The room and callback remain.
        release();
        announceDialog = null;
        desDialog = null;
        progressDialog = null;
        declareDialog = null;
    }

    /**
     * Resets the stages and slot selection on the dialogs kept for reuse, and drops the
     * choose-heart dialog, which its show method rebuilds anyway.
     */
    public void release() {
        if (progressDialog != null) {
            progressDialog.resetStages();
        }
        if (announceDialog != null) {
            announceDialog.clearSelection();
        }
        chooseHeartedDialog = null;
    }
}
