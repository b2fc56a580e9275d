/*
 * Runs a guest's request to join the mic in an audio club room. sendAsk checks permissions and
 * sends an "ask" through the sender, then starts a keep-alive that repeats every 5 seconds. The
 * keep-alive stops on cancel, when the status changes to linked (other == 2), or on release.
 * onLinkApplyResponse uses the isCancelled flag to tell a cancel reply from an ask reply, then
 * updates the optional view and clubModel's link state. Handlers registered on the event bus in
 * the constructor pass permission results, link status, mute and refresh events to the view, and
 * release must run to unregister them. Showing the guest dialog fetches the apply list and divide
 * rate, and their results update applyCount, myIndex and the view.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.apply.dialog.GuestDialog;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.List;

public class GuestPresenter implements LinkApplyContract.Listener {
    private Activity activity;
    private GuestView view;
    private ClubModel clubModel;
    private LinkSender sender;

    /**
     * Set by sendCancel and cleared by sendAsk, so it decides whether the next reply is treated as
     * a cancel reply or an ask reply.
     */
    private boolean isCancelled = false;

    /**
     * Overwritten by every reply that isn't null and by every loaded apply list.
     */
    private int applyCount = 0;
    /**
     * Position counted from the end of the apply list; it keeps its last value when the current
     * user isn't found in a new list.
     */
    private int myIndex = 1;
    /**
     * -1 means no ask is pending; sendAsk stores the value so the permission callback and
     * sendCancel can send the same status.
     */
    private int linkStatus = -1;
    private Handler handler = new Handler();
    /**
     * A single Runnable instance is kept so removeCallbacks can find every pending post of it; a
     * new lambda per post would not match.
     */
    private Runnable keepAliveRunnable = this::sendKeepAlive;
    private Dialog guestDialog;

    /**
     * Registration is guarded by isRegistered so a second registration of the same object can't
     * happen.
     */
    public GuestPresenter(Activity activity, ClubModel clubModel, ClubLinkSender sender) {
        this.activity = activity;
        this.clubModel = clubModel;
        this.sender = sender;

        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }
    }

    /**
     * The keep-alive is cancelled first so no post runs after the view and dialog references are
     * dropped.
     */
    public void release() {
        cancelKeepAlive();
        guestDialog = null;
        if (view != null) {
            view.hide();
            view = null;
        }

        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this);
        }
    }

    public void setView(GuestView view) {
        this.view = view;
    }

    /**
     * With permissions granted, the ask, the keep-alive loop and tracking start at once. Otherwise
     * the ask waits for a PermissionResultEvent. If no denied permission is found, or no activity
     * is set, nothing is sent.
     */
    public void sendAsk(int linkStatus) {
        isCancelled = false;
        this.linkStatus = linkStatus;
        if (InkePermission.hasPermissions(LinkPermissions.PERMISSIONS)) {
            sender.sendLinkApply(clubModel.getClubId(), "ask", clubModel.getLiveId(), this.linkStatus);
            sendKeepAlive();
            LinkTracker.trackApply(String.valueOf(clubModel.getLiveModel().show_id));
        } else {
            if (activity == null) {
                return;
            }

            String[] permissions = LinkPermissions.getDeniedPermissions(activity, LinkPermissions.PERMISSIONS);
            if (permissions != null && permissions.length > 0) {
                if (PermissionGuide.canRequest()) {
                    // 301 is the request code answered by PermissionResultEvent
                    InkePermission.requestPermissions(this.activity, ResUtil.getString(com.cyvozo.gift.R.string.apply_for_permission), 301, permissions);
                } else {
                    PermissionGuide.showGuide(this.activity, PermissionGuide.getGuideMessage());
                }

            }
        }
    }

    /**
     * Resends the ask with the linkStatus that sendAsk saved, but skips the tracking call made on
     * the direct path.
     */
    public void onEventMainThread(PermissionResultEvent event) {
        if (event.requestCode == 301) {
            sender.sendLinkApply(clubModel.getClubId(), "ask", clubModel.getLiveId(), linkStatus);
            sendKeepAlive();
        }
    }

    /**
     * The cancel carries the old linkStatus; only afterwards is it reset to -1 and isCancelled set
     * for the reply handler.
     */
    public void sendCancel() {
        sender.sendLinkApply(clubModel.getClubId(), "cancel", clubModel.getLiveId(), linkStatus);
        IKLog.d("GuestPresenter", "sendCancelLinkApply cancelSendAskKeepAlive");
        cancelKeepAlive();//停止ask keepAlive
        isCancelled = true;
        linkStatus = -1;
    }

    public void sendStatus() {
        sender.sendStatus(clubModel.getClubId(), clubModel.getStatus());
    }

    @Override
    public void onLinkApplyResponse(LinkApplyResponse response) {
        if (response != null) {
            applyCount = response.applyCount;
        }
        if (isCancelled) {
            if (response != null && response.isSuccess()) {
                if (view != null) {
                    view.hide();
                }
                clubModel.setLinkState(0);
            } else {
                if (view != null) {
                    view.onCancelFailed();
                }
            }
        } else {
            if (response != null && response.isSuccess()) {
                if (view != null) {
                    view.showApplyIndex(myIndex);
                    view.onReady();
                }
                clubModel.setLinkState(1);
            } else {
                if (view != null) {
                    view.onApplyFailed();
                }
            }
        }
    }
    /**
     * Only link states 0 and 1 change the button text; any other state leaves it as it was.
     */
    private void updateButtonText() {
        if (view == null) {
            return;
        }
        int linkState = clubModel.getLinkState();
        if (linkState == 0) {
            view.setApplyButtonText("申请上麦");
        } else if (linkState == 1) {
            view.setApplyButtonText("申请上麦");
        }
    }

    public void onEventMainThread(LinkStatusEvent event) {
        onLinkStatusChanged(event.selfStatus, event.status);
    }

    /**
     * The keep-alive is stopped before the view check, so reaching linked stops the asks even when
     * no view is attached.
     */
    public void onLinkStatusChanged(int me, int other) {
        DebugLog.log("GuestPresenter", "onLinkStatusChanged: " + me + " " + other);
        if (other == 2) {
            IKLog.d("GuestPresenter", "onLinkStatusChanged cancelSendAskKeepAlive");
            cancelKeepAlive();//停止ask keepAlive
        }
        if (view == null) {
            return;
        }
        if (other == 2) {
            view.onStatusLinked();
        } else if (other == 0) {
            view.onStatusIdle();
        } else if (other == 1) {
            view.onStatusWaiting();
            view.onReady();
        }

        // Only the move from linked to idle for this user triggers the self-unlinked callback.
        if (me == 2 && other == 0) {
            view.onSelfUnlinked();
        }
    }

    public void onEventMainThread(MuteStateEvent event) {
        IKLog.d("MuteStateEvent uid=" + event.uid + ",state=" + event.state);
        onMuteStateChanged(event.uid, event.state);
    }

    public void onEventMainThread(GuestRefreshEvent event) {
        if (view != null) {
            view.refresh();
        }
    }

    /**
     * Mute changes for other users are ignored; only the session's own uid updates the view.
     */
    public void onMuteStateChanged(int uid, int mute) {
        if (view == null) {
            return;
        }
        if (uid == UserSession.getInstance().getUid()) {
            view.setMuteState(mute);
        }
    }

    /**
     * A mic state of 1 counts as on, so toggling sends 0 to leave and 1 to join.
     */
    public void toggleSelf() {
        if (isOnMic()) {
            sendState(0, "self");
        } else {
            sendState(1, "self");
        }
    }

    public void sendState(int on, String cmd) {
        sender.sendMicState(on, cmd, 1);
    }

    /**
     * The result arrives through onApplyListLoaded and then handleApplyList.
     */
    public void fetchApplyList() {
        long feedId = clubModel.getLiveId();
        AudioClubNetManager.getLinkApplyList(feedId)
                .subscribe(this::onApplyListLoaded);
    }
    private void handleApplyList(ApiResult response) {
        if (response == null || response.getData() == null) {
            return;
        }

        List<LinkApplyUserEntity> linkApplyList = ((LinkApplyListEntity) response.getData()).list;
        if (linkApplyList == null) {
            return;
        }

        // The apply count uses the list size, including when the current user is absent from it.
        applyCount = linkApplyList.size();

        if (view != null) {
            view.showApplyList(linkApplyList);
        }

        // Index is counted from the tail. In a list of 4 with the user at i = 1, myIndex = 4 - 1 =
        // 3. The loop stops at the first match.
        for (int i = 0; i < linkApplyList.size(); i++) {
            if (linkApplyList.get(i).id == UserSession.getInstance().getUid()) {
                myIndex = linkApplyList.size() - i;
                break;
            }
        }
        updateButtonText();
    }

    public void fetchRoomRate() {
        // Uses the room creator's id and the live id; the result goes to onRateLoaded or
        // onRateFailed based on response.success.
        AudioClubNetManager.getRoomDivideRate(clubModel.getLiveModel().creator.id, clubModel.getLiveId(), "lovepiggy_residentlive")
                .subscribe(new ResultCallback() {
                    @Override
                    public void call(Object o) {
                        handleRateResult((ApiResult) o);
                    }

                    public void handleRateResult(ApiResult<AudioClubNetManager.RoomDivideRateResult> response) {
                        if (response.success) {
                            onRateLoaded(response);
                        } else {
                            onRateFailed();
                        }

                    }

                    private void onRateFailed() {
                        ToastUtil.show("获取失败");
                    }

                    private void onRateLoaded(ApiResult<AudioClubNetManager.RoomDivideRateResult> response) {
                        if (response != null && response.getData() != null) {
                            AudioClubNetManager.RoomDivideRateResult result = response.getData();
                            if (view != null) {
                                view.showDivideRate(result.data);
                            }
                        }
                    }
                });
    }

    /**
     * The list is only fetched again while the view is on screen.
     */
    public void refreshApplyList() {
        if (view != null && view.isShowing()) {
            fetchApplyList();
        }
    }

    public boolean isOnMic() {
        return clubModel.getMicState() == 1;
    }

    public long getCurrentUid() {
        return clubModel.getCurrentUid();
    }

    public int getLinkState() {
        return clubModel.getLinkState();
    }

    public int getApplyIndex() {
        return myIndex;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    // Sends the ask keep-alive and schedules the next one in 5 seconds
    private void sendKeepAlive() {
        // Missing collaborators end the loop here instead of posting another run.
        if (sender == null || clubModel == null) {
            IKLog.d("GuestPresenter", "sendAskKeepAlive mSender == null || mClubModel == null cancelSendAskKeepAlive");
            cancelKeepAlive();
            return;
        }
        sender.sendAskKeepAlive(clubModel.getLiveId());
        // Each run posts itself again, so the loop lasts until removeCallbacks, which also clears
        // any duplicate post left by a second sendKeepAlive call.
        handler.postDelayed(keepAliveRunnable, 5000);
    }

    public void cancelKeepAlive() {
        IKLog.d("GuestPresenter", "cancelSendAskKeepAlive");
        handler.removeCallbacks(keepAliveRunnable);
    }

    @Override
    public boolean isDialogShowing() {
        if (view == null) {
            return false;
        }
        return view.isShowing();
    }

    public void showGuestDialog() {
        if (activity == null) {
            return;
        }
        // A new dialog is built and the list and rate fetches run only when none is showing.
        if (guestDialog == null || !guestDialog.isShowing()) {
            guestDialog = new GuestDialog(activity, this);
            DialogUtil.show(guestDialog);
            fetchApplyList();
            fetchRoomRate();
        }
        // The show event is posted on every call, even when an existing dialog was kept and no
        // fetch ran.
        AppEventBus.getDefault().post(new GuestDialogShowEvent());
    }

    /**
     * Called by the apply-list subscription in fetchApplyList.
     */
    public void onApplyListLoaded(ApiResult response) {
        handleApplyList(response);
    }
}
