/*
 * Runs the pops that follow start-up as one chain, so only one is on screen at a time. The chain
 * goes: the adult verify result, then the teenager check and tip, the recommended room, the
 * teenager protocol, the sign-in switch and reward, the nick conflict tip, and last the campaign
 * banner. Each step hands on to the next when its dialog is dismissed, when it is not due, or when
 * its request fails, so an error never stops the chain. Network subscriptions go into dialogQueue,
 * which release() clears. The shown flags record which pops the user saw, so the public show
 * methods can offer them again later.
 */
package com.quavatro.cyvozo.business.main.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import com.galleza.lovepiggy.ActionMode;
import com.galleza.lovepiggy.DialogGuard;
import com.galleza.lovepiggy.DialogQueue;
import com.galleza.lovepiggy.LinkMeProcessor;
import com.galleza.lovepiggy.NickRepository;
import com.galleza.lovepiggy.RoomRepository;
import com.galleza.lovepiggy.TeenagerModeHelper;
import com.galleza.lovepiggy.UserSafetyDialogManager;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.setNavigationContentDescription;
import com.quavatro.android.network.ApiDataResult;
import com.quavatro.cyvozo.appupdate.AppUpdateUtils;
import com.quavatro.cyvozo.business.main.model.IsNickOccupyModel;
import com.quavatro.cyvozo.business.main.model.RecommendRoomModel;
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel;
import com.quavatro.cyvozo.business.main.ui.CampaignBannerDialog;
import com.quavatro.cyvozo.business.main.ui.FakeTeenagerActivity;
import com.quavatro.cyvozo.business.main.ui.NickOccupyTipDialog;
import com.quavatro.cyvozo.business.main.ui.RecommendRoomDialog;
import com.quavatro.cyvozo.business.main.ui.SignInCoinDialog;
import com.quavatro.cyvozo.business.main.ui.TeenagerTipDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.safety.AdultVerify;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 *启动后弹窗处理类
 */
public class PopDialogManager {

    /**
     * Static, so every instance shares it. It changes only when a verify result carries a non-null
     * number, and the teenager tip falls back to it when no result is held.
     */
    public static String weChatNum = "";
    private DialogQueue       dialogQueue = new DialogQueue();

    private Context           context;
    private setNavigationContentDescription adultVerifyHelper;
    private boolean fromLaunch;
    private boolean cancelAll;
    /**
     * -1 means no conflict has been shown yet. Once a conflict dialog is shown, this holds that
     * user's id and the nick check is skipped for that user. With no conflict it stays as it is,
     * so the check runs again next time.
     */
    private int nickOccupyId = -1;
    private boolean verifyCancelled = false;
    private AdultVerify adultVerify;
    private boolean noticePopShown;
    private boolean guidePopShown;
    private boolean rewardPopShown;

    public PopDialogManager(Context context) {
        this.context = context;
        this.adultVerifyHelper = new setNavigationContentDescription();
        // onAdultVerify is reached only through this method reference, and that callback is what
        // starts the chain.
        adultVerifyHelper.INotificationSideChannel(this::onAdultVerify);

    }

    /**
     * Stores the result first, because checkTeenagerMode and the later steps read
     * this.adultVerify. A null result is allowed and is treated as verify 0 further on.
     */
    private void onAdultVerify(AdultVerify adultVerify, boolean verifyCancelled) {
        this.verifyCancelled = verifyCancelled;
        this.adultVerify = adultVerify;

        checkTeenagerMode();

        if (this.adultVerify != null) {
            if(this.adultVerify.getWeChatNum() != null){
                weChatNum = this.adultVerify.getWeChatNum();
            }
        }
    }


    /**
     * Shows the guard only when it is not already showing for this context, so it is never shown
     * twice.
     */
    public void clearDialogGuard(){
        if (! DialogGuard.getInstance().isShowing(context)){
            DialogGuard.getInstance().show(context);
        }
    }

    /**
     * The two flags must be set before the chain starts, because requestRecommendRoomDialog reads
     * them. The update check runs on its own path, beside the chain.
     */
    public void init(boolean fromLaunch,boolean cancelAll) {
        this.fromLaunch = fromLaunch;
        this.cancelAll = cancelAll;

        //年龄认证优先
        requestAdultVerify();
        checkAppUpdate();
    }

    public void checkAppUpdate(){
        AppUpdateUtils.INSTANCE.checkUpdate(context, "launcher");
    }

    /**
     * 年龄认证信息
     */
    public void requestAdultVerify() {
        // Asks for the result for the current user id. The answer comes back through
        // onAdultVerify.
        adultVerifyHelper.cancel(UserSession.getInstance().getUserId());
    }

    /**
     * The fake teenager screen opens at most once per process, because the static teenagerShown
     * flag guards it, and only when lock is 1. Both branches then go on to the teenager tip.
     */
    private void checkTeenagerMode() {
        if (TeenagerModeHelper.teenagerShown == false) {
            if (adultVerify != null && adultVerify.getLock() == 1) {
                FakeTeenagerActivity.start(context, adultVerify.getWeChatNum());
                showTeenagerTip();
                TeenagerModeHelper.teenagerShown = true;
                return;
            }
        }
        showTeenagerTip();
    }

    private void requestRecommendRoomDialog() {
        // The room is fetched only when the launch did not come from start-up, or when cancelAll
        // is set, and the close limit has not been reached. For example, with fromLaunch true and
        // cancelAll false, it goes straight to showAdultVerifyDialog.
        if (!fromLaunch || cancelAll){
            if (!RecommendRoomDialog.Companion.isOverCloseLimit()) {

                // The number of past closes goes along with the request. The subscription is held
                // in dialogQueue so release() can clear it.
                dialogQueue.add(RoomRepository
                        .INSTANCE
                        .fetchRecommend(RecommendRoomDialog.Companion.closeCount())
                        .subscribe(  res -> this.onRecommendRoom(res),
                                e -> onRecommendRoomError(e)));
                return;
            }
        }

        showAdultVerifyDialog();
    }

    private void onRecommendRoom(ApiDataResult<RecommendRoomModel> result) {
        if (result != null && result.getData() != null){
            RecommendRoomModel rd = result.getData();
            //已有链接数据时不再显示推荐房间
            if (LinkMeProcessor.INSTANCE.getLinkPropertiesValue() == null && !LinkMeProcessor.INSTANCE.getReported()) {

                IKLog.d("PopDialogManager.requestRecommendRoomDialog", "LinkedMeProcessor.INSTANCE.getLinkProperties() is empty", new Object[0]);

                // The room pop needs a non-zero recommend type and either should_show or
                // shouldShowToday. For example, type 2 with should_show false still shows once
                // today allows it, and type 0 never shows.
                if ((rd.getShould_show() && rd.getRecommend_type() != 0)
                        || (rd.getRecommend_type() != 0 && RecommendRoomDialog.Companion.shouldShowToday())) {
                    RecommendRoomDialog.Companion.show( ((FragmentActivity)context).getSupportFragmentManager() ,result.getData()
                            , new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    showAdultVerifyDialog();
                                }
                            });
                } else {
                    showAdultVerifyDialog();
                }
            } else {
                IKLog.d("PopDialogManager.requestRecommendRoomDialog", "LinkedMeProcessor.INSTANCE.getLinkProperties() is not empty", new Object[0]);
                showAdultVerifyDialog();
            }
        } else {
            showAdultVerifyDialog();
        }
    }

    private void onRecommendRoomError(Throwable e) {
        showAdultVerifyDialog();
        IKLog.d("PopDialogManager.requestRecommendRoomDialog",e.toString(),new Object[0]);
    }

    /**
     * Needs a FragmentActivity and a due tip. guidePopShown is set before the tip opens, and
     * dismissing the tip moves on to the room step.
     */
    private void showTeenagerTip() {

        if (context instanceof FragmentActivity 
                && TeenagerTipDialog.shouldShowTip()) {
            guidePopShown = true;
            TeenagerTipDialog.Companion.showTip( ((FragmentActivity)context).getSupportFragmentManager()
                    , adultVerify != null ? adultVerify.getWeChatNum() : weChatNum, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return onDismissed();
                }
                
                public Unit onDismissed() {
                    requestRecommendRoomDialog();
                    return null;
                }
            });
        }else {
            requestRecommendRoomDialog();
        }
    }

    /**
     * A missing result counts as 0 and goes straight to sign-in. For -2 and -1 the protocol dialog
     * is asked to show, with the first argument true or false. If it shows, sign-in follows on
     * dismiss and the method returns. If it does not, the switch breaks to the call below. A value
     * of 1, or any other value, also reaches the call below, so sign-in is always requested
     * exactly once.
     */
    private void showAdultVerifyDialog() {
        int adultVerify = (this.adultVerify == null ? 0 : this.adultVerify.getVerify());
        switch (adultVerify) {
            case 0: requestSignInSwitch(); return;
            case-2: if (UserSafetyDialogManager.getInstance().showTeenagerProtocol(true, false, (Activity) context, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestSignInSwitch();
                        }})) return; else break;
            case-1: if (UserSafetyDialogManager.getInstance().showTeenagerProtocol(false, false, (Activity) context, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            requestSignInSwitch();
                        }})) return; else break;
            case 1: break;
        }

        requestSignInSwitch();
    }


    public void release() {
        DialogGuard.getInstance().release(context);
        dialogQueue.clear();
    }

    /**
     * 取消所有弹窗展示
     */
    public boolean cancelAll() {
        return AppUpdateUtils.INSTANCE.getPendingUpdate();
    }

    /**
     * 判断是否是认证成功
     */
    public boolean isVerifySuccess() {
        // True only when the callback reported the cancelled flag and the stored result says it
        // succeeded.
        return verifyCancelled && adultVerify.isSuccess();
    }


    public boolean isUpdateNeeded() {
        return AppUpdateUtils.INSTANCE.getPendingUpdate();
    }

    /**
     * The server switch decides the next step: when it is on, the reward data is loaded; when it
     * is off or the request fails, the nick check comes next.
     */
    public void requestSignInSwitch(){
        dialogQueue.add(ActionMode.fetchIsOpen().subscribe(this::onSignInSwitch, this::onSignInSwitchError));
    }

    private void onSignInSwitch(Boolean isShow) {
        if (isShow){
            requestSignInPageData();
        }else {
            showNickOccupyTipDialog();
        }
    }

    private void onSignInSwitchError(Throwable e) {
        showNickOccupyTipDialog();
        IKLog.e("PopDialogManager.requestSignInSwitch", e.toString(), new Object[0]);
    }

    /**
     * The daily check runs before any request, so a reward already seen today costs no network
     * call.
     */
    public void requestSignInPageData(){
        if(!SignInCoinDialog.shouldShowToday()){
            showNickOccupyTipDialog();
            return;
        }
        dialogQueue.add(ActionMode.fetchSignInGiftList().subscribe(this::onSignInPageData, this::onSignInPageError));
    }

    private void onSignInPageData(ApiDataResult<SignInGiftListModel> ret) {
        // With no host for the dialog, no data, or a reward already received, the chain skips to
        // the nick check.
        if ((!(context instanceof FragmentActivity))
                || ret.getData() == null
                || ret.getData().isReceived()){
            showNickOccupyTipDialog();
            return;
        }

        rewardPopShown = true;
        SignInCoinDialog.Companion.show(ret.getData(), ((FragmentActivity)context).getSupportFragmentManager(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showNickOccupyTipDialog();
            }
        });
    }

    private void onSignInPageError(Throwable e) {
        showNickOccupyTipDialog();
        IKLog.d("PopDialogManager.requestSignInPageData", e.toString(), new Object[0]);
    }

    /**
     * This is the last step of the chain, so nothing follows it, whether or not the banner shows.
     */
    private void showCampaignBanner() {

        if (context instanceof FragmentActivity && CampaignBannerDialog.shouldShow() ) {
            noticePopShown = true;

            CampaignBannerDialog.show(((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    private void showNickOccupyTipDialog() {

        // Skips the request for a user who has already been shown a conflict and goes on to the
        // banner.
        if (nickOccupyId != UserSession.getInstance().getUserId()) {
            this.dialogQueue.add(
                    NickRepository.checkNickOccupy()
                            .subscribe(  r -> onNickOccupy(r)
                                    , this::onNickOccupyError));
        } else {
            showCampaignBanner();
        }
    }

    private void onNickOccupy(ApiDataResult<IsNickOccupyModel> ret) {
        // A dialog needs a successful result, data, and a reported conflict. Anything else moves
        // on to the banner.
        if (ret.success() && ret.getData() != null && ret.getData().getConflict()) {
            nickOccupyId = UserSession.getInstance().getUserId();
            Dialog nickDialog = new NickOccupyTipDialog(context);
            nickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    showCampaignBanner();
                }
            });
            nickDialog.show();
        } else {

            showCampaignBanner();
        }
    }

    private void onNickOccupyError(Throwable e) {
        IKLog.d("PopDialogManager.showNickOccupyTipDialog", e.toString(), new Object[0]);
        showCampaignBanner();
    }



    /**
     * The pops of the start-up chain that the user has seen: notice (campaign banner), guide
     * (teenager tip) and reward (sign-in). A pop not seen yet can be shown again once the user is
     * logged in; each step still checks on its own whether it is due.
     */
    public boolean isNoticePopShown() {
        return noticePopShown;
    }

    /**
     * Shows only the banner, without running the earlier steps again.
     */
    public void showNoticePop() {
        showCampaignBanner();
    }

    public boolean isGuidePopShown() {
        return guidePopShown;
    }

    /**
     * Either branch also runs the rest of the chain after the tip, because each step hands on to
     * the next.
     */
    public void showGuidePop() {
        // The tip needs the verify result; without one it is loaded first, which leads to the tip.
        if (adultVerify == null) {
            requestAdultVerify();
        } else {
            showTeenagerTip();
        }
    }

    public boolean isRewardPopShown() {
        return rewardPopShown;
    }

    /**
     * Gated by the daily check, and afterwards it goes on to the nick check and the banner.
     */
    public void showRewardPop() {
        requestSignInPageData();
    }

    /**
     * The hall tab was selected: its campaign banner comes up when due.
     */
    public void onSecondTabSelected() {
        showCampaignBanner();
    }

}
