/*
 * Gathers the app's navigation in static methods. Each one builds an Intent, a web-page link or a
 * dialog and passes it to ActivityLauncher, InKeWebActivity or DialogHelper, so callers only
 * supply a Context and plain values. Room entry runs the longest path: the gotoRoom overloads lead
 * to gotoRoomByIdInternal, which fetches live info; gotoRoomChecked then chooses direct entry or a
 * server password check (checkIfLockRoom, waitUserInput, tryEnterRoom), and gotoRoomReal launches
 * AudioRoomActivity and records the entry. Chat entry can begin with a user-info request that ends
 * in startChatRoom or showChatDialog. Five static timestamps drop repeated taps and are shared by
 * every caller in the process.
 */
package com.quavatro.cyvozo.mechanism.route;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galleza.lovepiggy.ActivityLauncher;
import com.galleza.lovepiggy.ActivityTracker;
import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.EntityResponse;
import com.galleza.lovepiggy.FloatingAudioManager;
import com.galleza.lovepiggy.FloatingRoomManager;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.FromSources;
import com.galleza.lovepiggy.HttpRequester;
import com.galleza.lovepiggy.LiveModelEvent;
import com.galleza.lovepiggy.setShowAsActionFlags;
import com.galleza.lovepiggy.NetworkAnnotations;
import com.galleza.lovepiggy.ResHelper;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.RoomClickTracker;
import com.galleza.lovepiggy.RoomEnterTracker;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.UserHomeTracker;
import com.galleza.lovepiggy.UserSession;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.lock.LockRoomModel;
import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.ui.InputRoomPasswordDialog;
import com.quavatro.cyvozo.business.audio.playlist.ui.LocalMusicActivity;
import com.quavatro.cyvozo.business.audio.share.AudioRoomShareDialog;
import com.quavatro.cyvozo.business.audio.template.ui.RoomTemplatePreviewActivity;
import com.quavatro.cyvozo.business.commercial.gain.ui.UploadAuthActivity;
import com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher;
import com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMChatRoomActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMGreetActivity;
import com.quavatro.cyvozo.business.imchat.dialog.IMChatRoomChatDialog;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.main.home.ui.HomeRecommendActivity;
import com.quavatro.cyvozo.business.main.home.ui.view.SendConfessDialog;
import com.quavatro.cyvozo.business.main.notification.NotificationActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.business.room.constant.ReportSource;
import com.quavatro.cyvozo.business.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.room.popup.ReportView;
import com.quavatro.cyvozo.business.room.ui.activity.CommonShowActivity;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.business.room.ui.dialog.RoomUserSettingDialog;
import com.quavatro.cyvozo.business.user.account.device.DevIndifyActivity;
import com.quavatro.cyvozo.business.user.account.device.DevTelCodeIndifyActivity;
import com.quavatro.cyvozo.business.user.account.ui.MyFavoriteActivity;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserInfoEditActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserPosterShareActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserRelationshipActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingMsgNoDisturbActivity;
import com.quavatro.cyvozo.business.user.album.UserAlbumPreviewActivity;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivity;
import com.quavatro.cyvozo.business.user.entity.SearchRoomModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.business.user.follow.ui.FollowActivity;
import com.quavatro.cyvozo.business.user.follow.ui.UserListActivity;
import com.quavatro.cyvozo.business.user.search.ui.SearchActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.newcontributor.normalcontributor.activity.GiftNormalContributorActivity;
import com.quavatro.cyvozo.user.privilege.UserPrivilegeActivity;
import com.rey.material.app.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class DMGT {
    /**
     * Time of the last entry gotoRoomChecked let through. It starts at 0, so the first call always
     * passes because the current time is far more than a second later. Later calls closer than
     * 1000 ms in either direction (Math.abs) are dropped.
     */
    private static long lastGotoTime = 0L;
    /**
     * Time of the last live-info request started by gotoRoomByIdInternal. Its window is 2000 ms,
     * and it also starts at 0, so the first call passes.
     */
    private static long lastRoomIdTime = 0L;
    /**
     * -1 means no contributor page has opened yet; startContributorActivity checks for it
     * explicitly before applying its 1000 ms window.
     */
    private static long lastContributorTime = -1L;
    /**
     * -1 means no chat room has opened yet; startChatRoom skips its 1000 ms window while the value
     * is still -1.
     */
    private static long lastChatTime = -1L;
    /**
     * -1 means no chat dialog has been shown yet; showChatDialog uses it with a 1000 ms window.
     */
    private static long lastChatDialogTime = -1L;

    /**
     * Request parameters for the user-info endpoint. requestUserInfoInternal sets id from a
     * numeric uid, and with_album starts as true, so every request built here also asks for the
     * album.
     */
    @NetworkAnnotations.Request(urlKey = "App/api/user/info", builder = InkeDefaultURLBuilder.class)
    static class RequestUserInfoParam extends ParamEntity {
        public String id;
        public boolean with_album = true;
    }

    /**
     * A null intent falls back to MainActivity, so a caller that could not build its target still
     * lands on the main screen.
     */
    public static void startIntentOrMain(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, MainActivity.class);
        }
        ActivityLauncher.start(context, intent);
    }

    /**
     * Same as startMainWithLive with no live model: MainActivity opens with from_login set and no
     * live_info extra.
     */
    public static void startMain(Context context) {
        startMainWithLive(context, null);
    }

    /**
     * The model is delivered to LiveModelEvent subscribers through the event bus. The activity is
     * only checked for null and is not used otherwise.
     */
    public static void registerLiveListener(Activity context, LiveModel liveModel) {
        if (context != null && liveModel != null) {
            AppEventBus.getDefault().post(new LiveModelEvent(liveModel));
        }
    }

    public static void startUploadAuth(Context context) {
        Intent intent = new Intent(context, UploadAuthActivity.class);
        ActivityLauncher.start(context, intent);
    }

    /**
     * A web page is closing: when it is the last page of its task (opened from a notification or
     * a link), the home page opens so the user doesn't leave the app.
     */
    public static void onWebPageExit(Activity activity) {
        if (activity != null && activity.isTaskRoot()) {
            startMainWithLive(activity, null);
        }
    }

    /**
     * The model is wrapped in LiveParcelableParam so it can travel in the intent under live_info.
     * from_login is set whether or not a model is given.
     */
    public static void startMainWithLive(Context context, LiveModel liveModel) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from_login", true);
        if (liveModel != null) {
            intent.putExtra("live_info", new LiveParcelableParam(liveModel));
        }
        ActivityLauncher.start(context, intent);
    }

    /**
     * Carries the same extras as startMainWithLive, plus the first-login flag and the
     * recommend-room-dialog flag.
     */
    public static void startMainFirstLogin(Context context, LiveModel liveModel, boolean isFirstLogin, boolean isDialog) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("from_login", true);
        if (liveModel != null) {
            intent.putExtra("live_info", new LiveParcelableParam(liveModel));
        }
        intent.putExtra("IS_FIRST_LOGIN", isFirstLogin);
        intent.putExtra("is_need_recommend_room_dialog", isDialog);
        ActivityLauncher.start(context, intent);
    }

    /**
     * The push payload is passed on untouched as a string under user_from_push.
     */
    public static void startMainFromPush(Context context, String json) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("user_from_push", json);
        ActivityLauncher.start(context, intent);
    }

    private static void startMainActivity(Context context) {
        startIntentOrMain(context, null);
    }

    /**
     * The given hall value goes under push_to_hall, with no tab name.
     */
    public static void startMainToHall(Context context, int currentHall) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("push_to_hall", currentHall);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Pairs the fixed push_to_hall value 19 with a tab name under tab_category.
     */
    public static void startMainTab(Context context, String tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("push_to_hall", 19);
        intent.putExtra("tab_category", tab);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Any exception while starting the VIEW intent shows the please_install_wx toast, whatever the
     * real cause was.
     */
    public static void openUri(Context context, String uri) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(uri));
            ActivityLauncher.start(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.show(ResHelper.getString(R.string.please_install_wx));
        }
    }

    /**
     * Unlike openUri, a failure here is only printed, with no toast.
     */
    public static void openUriSafe(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            // The numeric flag is added only when the context is not an Activity; an Activity
            // context launches without it.
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }
            ActivityLauncher.start(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openMyGain(Context context) {
        // Opens the MY_GAIN page with no title; a title is only supplied in openCustomerService.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.MY_GAIN.getUrl()));
    }

    /** Opens the help and feedback page, where users reach customer service. */
    public static void openCustomerService(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(ResHelper.getString(R.string.settings_feedback), H5Url.URL_HELP.getUrl()));
    }

    /** Opens the page of url in the web container, its query parameters included. */
    public static void openPageWithParams(Context context, String url) {
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void openDiamondExchange(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.DIAMOND_EXCHANGE.getUrl()));
    }

    /**
     * The phone number and country code travel under TEL_NUM and COUNTRY_NUM.
     */
    public static void startDevIdentify(Activity activity, String telNum, String countryNum) {
        Intent intent = new Intent(activity, DevIndifyActivity.class);
        intent.putExtra("TEL_NUM", telNum);
        intent.putExtra("COUNTRY_NUM", countryNum);
        ActivityLauncher.start(activity, intent);
    }

    /**
     * Adds REQUEST_ID to the same two extras that startDevIdentify sends.
     */
    public static void startDevTelCodeIdentify(Activity activity, String telNum, String countryNum, String requestId) {
        Intent intent = new Intent(activity, DevTelCodeIndifyActivity.class);
        intent.putExtra("TEL_NUM", telNum);
        intent.putExtra("COUNTRY_NUM", countryNum);
        intent.putExtra("REQUEST_ID", requestId);
        ActivityLauncher.start(activity, intent);
    }

    public static void openUserManager(Context context, int targetUid) {
        // Values are appended as given. For example, targetUid 42 yields the USER_MANAGER url
        // followed by "?targetUid=42&".
        String url = H5Url.USER_MANAGER.getUrl() + "?targetUid=" + targetUid + "&";
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void openRoomManager(Context context, String liveId, long showId) {
        // For example, liveId "abc" and showId 7 append "?liveid=abc&show_id=7&".
        String url = H5Url.ROOM_MANAGER.getUrl() + "?liveid=" + liveId + "&show_id=" + showId + "&";
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void openBroadcastManager(Context context, String liveId, long showId, String broadText, int broadUid) {
        String broadUrl = H5Url.BROADCAST_MANAGER.getUrl();
        // broadText and the other values go into the query exactly as passed. For example, text
        // "hi" and uid 5 end the url with "&broad_text=hi&broad_uid=5&".
        String url = broadUrl + "?liveid=" + liveId + "&show_id=" + showId + "&broad_text=" + broadText + "&broad_uid=" + broadUid + "&";
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    /**
     * The local image path travels under transforImageUrlFromLocal, alongside the from label.
     */
    public static void startUserInfoEdit(Context context, String localfileurl, String from) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        intent.putExtra("transforImageUrlFromLocal", localfileurl);
        intent.putExtra("from", from);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Changes the caller's entity: an empty from becomes "from_feed" before it is sent. entity
     * must be non-null. The activity's own startActivityForResult is called instead of
     * ActivityLauncher, so the result returns to that activity under requestCode.
     */
    public static void startCommonShow(Activity activity, CommonShowParam entity, int requestCode) {
        if (TextUtils.isEmpty(entity.from)) {
            entity.from = "from_feed";
        }
        Intent intent = new Intent(activity, CommonShowActivity.class);
        intent.putExtra("data", entity);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startContributor(Context context, LiveModel model, int requestCode) {
        GiftNormalContributorActivity.start(context, model, requestCode);
    }

    public static void startContributorRank(Context context, int userId) {
        // Always uses rank type 1.
        startContributorActivity(context, userId, 1);
    }

    /**
     * A tap at 5,000 ms opens the page, a tap at 5,800 ms is ignored (800 < 1000), and a tap at
     * 6,000 ms opens it again.
     */
    public static void startContributorActivity(Context context, int userId, int type) {
        long currentTime = System.currentTimeMillis();
        // ignore repeated taps within a second
        if (lastContributorTime == -1 || currentTime - lastContributorTime >= 1000) {
            // The clock is read a second time here, so the stored time can be a few milliseconds
            // later than currentTime.
            lastContributorTime = System.currentTimeMillis();
            Intent intent = new Intent(context, GiftNormalContributorActivity.class);
            intent.putExtra("creator_id", userId);
            intent.putExtra("type_rank", type);
            ActivityLauncher.start(context, intent);
        }
    }

    public static void startUserSetting(Context context) {
        Intent intent = new Intent(context, UserSettingActivity.class);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Exceptions are swallowed silently, for example when no activity handles the settings action.
     */
    public static void openSystemSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.SETTINGS");
            ActivityLauncher.start(context, intent);
        } catch (Exception e) {
        }
    }

    public static void startUserHome(Context context, int uid) {
        // Passes an empty from label.
        startUserHome(context, uid, "");
    }

    /**
     * This overload goes straight to OtherUserHomeActivity without UserHomeTracker.trackEnter;
     * only the int-uid overloads record the visit.
     */
    public static void startUserHome(Context context, UserModel userBean, boolean play, String from) {
        OtherUserHomeActivity.start(context, userBean, play, from);
    }

    public static void startUserHome(Context context, int uid, String from) {
        startUserHomeInternal(context, uid, false, from);
    }

    /**
     * The visit is recorded before the activity starts.
     */
    public static void startUserHomeInternal(Context context, int uid, boolean play, String from) {
        UserHomeTracker.trackEnter(uid, from);
        OtherUserHomeActivity.start(context, uid, play, from);
    }

    public static void requestUserInfo(final Context context, long uid, final int from, final boolean isShield) {
        // With dialog false, a resolved user always opens the chat room activity, never the
        // dialog.
        requestUserInfoInternal(context, uid, from, isShield, false);
    }

    /**
     * Sends the user-info request for uid and picks a chat target from the response. What follows
     * depends on from and dialog. Nothing visible happens if the request fails or no target is
     * found.
     */
    public static void requestUserInfoInternal(final Context context, long uid, final int from, final boolean isShield, final boolean dialog) {
        RequestUserInfoParam param = new RequestUserInfoParam();
        // The endpoint receives the uid as a decimal string. with_album keeps its default of true.
        param.id = String.valueOf(uid);
        HttpRequester.request(param, new EntityResponse(UserResultModel.class), new ResponseCallback<EntityResponse<UserResultModel>>() {
            @Override
            public void onSuccess(EntityResponse<UserResultModel> rsp) {
                handleUserInfo(rsp);
            }

            // Failures are ignored: no toast is shown and nothing opens.
            @Override
            public void onFail(int status, String msg) {
            }

            public void handleUserInfo(EntityResponse<UserResultModel> rsp) {
                UserModel user;
                // A missing or unsuccessful response, or a null result entity, ends here without
                // any feedback.
                if (rsp != null && rsp.isSuccess()) {
                    UserResultModel model = rsp.getResultEntity();
                    if (model != null) {
                        UserModel c_user = null;
                        // When from is 0, only the IM special contact of type 100 gives a target.
                        // If there is no such contact, c_user stays null and nothing opens, even
                        // though the fetched user exists.
                        if (from == 0) {
                            if (IMChatStatisticsManager.getInstance().getSpecialContact() != null) {
                                IChatContact contact = IMChatStatisticsManager.getInstance().getSpecialContact();
                                if (contact != null && contact.getContact_type() == 100) {
                                    // A special contact without its own user falls back to the
                                    // fetched model.user. Otherwise the contact's chat user bean
                                    // is used.
                                    if (contact.getContact_user() == null) {
                                        user = model.user;
                                    } else {
                                        user = IMChatContactEntity.getChat_user_bean(contact);
                                    }
                                    c_user = user;
                                }
                            }
                        } else {
                            c_user = model.user;
                        }
                        if (c_user != null) {
                            // The dialog is used only when it was requested and context is an
                            // Activity; every other case starts the chat room activity. The empty
                            // followFrom becomes "mess" further down.
                            if (!dialog || !(context instanceof Activity)) {
                                DMGT.startChatRoom(context, c_user, from, isShield, "", "", "", false);
                            } else {
                                DMGT.showChatDialog((Activity) context, c_user, from, isShield, "", "", "");
                            }
                        }
                    }
                }
            }
        }, (byte) 0).subscribe(new DefaultSubscriber("RequestUserInfo error."));
    }

    public static void startSettingMsgNoDisturb(Context context) {
        Intent intent = new Intent(context, UserSettingMsgNoDisturbActivity.class);
        ActivityLauncher.start(context, intent);
    }

    public static void startUserList(Context context, String type, int userId) {
        Intent intent = new Intent(context, UserListActivity.class);
        // The type travels under friend_type and the id under userid.
        intent.putExtra("friend_type", type);
        intent.putExtra("userid", userId);
        ActivityLauncher.start(context, intent);
    }

    public static void startSearch(Context context, String hint) {
        // Passes an empty from label.
        startSearchWithFrom(context, hint, "");
    }

    /**
     * hint is sent as the search activity's keyword.
     */
    public static void startSearchWithFrom(Context context, String hint, String from) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", hint);
        intent.putExtra("from", from);
        ActivityLauncher.start(context, intent);
    }

    public static void startFollowByKeyword(Context context, String keyword) {
        // Does not save the keyword to search history.
        startFollowWithHistory(context, keyword, false);
    }

    public static void startFollowWithHistory(Context context, String keyword, boolean saveSearchHistory) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("save_search_history", saveSearchHistory);
        ActivityLauncher.start(context, intent);
    }

    public static void startFollowWithType(Context context, String keyword, boolean saveSearchHistory, int followInputType) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("save_search_history", saveSearchHistory);
        // Same extras as startFollowWithHistory, plus the input type under type.
        intent.putExtra("type", followInputType);
        ActivityLauncher.start(context, intent);
    }

    public static void startBlackList(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        ActivityLauncher.start(context, intent);
    }

    public static void gotoRoom(Context context, String id, FromEntity from, int fromUid) {
        // Each id-based overload ends in gotoRoomByIdInternal; only the openSecondPage overload
        // passes a value other than 0.
        gotoRoom(context, id, from, fromUid, "");
    }

    public static void gotoRoom(Context context, String id, FromEntity from, int fromUid, String passPortId) {
        gotoRoomById(context, id, from, fromUid, passPortId, "", "");
    }

    public static void gotoRoom(Context context, String id, FromEntity from, int fromUid, String passPortId, int openSecondPage) {
        // openSecondPage reaches AudioRoomActivity through the open_second_page bundle value.
        gotoRoomByIdInternal(context, id, from, fromUid, passPortId, "", "", openSecondPage);
    }

    public static void gotoRoomById(Context context, final String roomId, final FromEntity from, final int fromUid, final String passPortId, final String messageAlert, final String imagePusher) {
        gotoRoomByIdInternal(context, roomId, from, fromUid, passPortId, messageAlert, imagePusher, 0);
    }

    /**
     * Fetches the live info for roomId and hands a complete model to gotoRoomChecked. Calls
     * arriving within 2000 ms of the last accepted one are dropped. For example, with an accepted
     * call at 10,000, a call at 11,500 is dropped (1,500 <= 2000) and one at 12,001 goes through.
     */
    private static void gotoRoomByIdInternal(final Context context, final String roomId, final FromEntity from, final int fromUid, final String passPortId, final String messageAlert, final String imagePusher, final int openSecondPage) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastRoomIdTime) <= 2000) {
            // A dropped call leaves lastRoomIdTime unchanged, so the window always counts from the
            // last accepted call.
            return;
        }
        lastRoomIdTime = currentTime;
        IKLog.d("jdoe gotoRoom");
        // The request starts when it is subscribed, at the end of this statement.
        LiveNetManager.requestLiveInfo(new ResponseCallback<EntityResponse<LiveResultModel>>() {
            @Override
            public void onSuccess(EntityResponse<LiveResultModel> rsp) {
                handleLiveResult(rsp);
            }

            @Override
            public void onFail(int status, String msg) {
                // When live info cannot be loaded and this room is the one in the floating window,
                // the floating audio is closed.
                DMGT.closeFloatingIfSameRoom(roomId);
                IKLog.d("jdoe getLiveInfo onFail code:" + status + " msg:" + msg);
            }

            public void handleLiveResult(EntityResponse<LiveResultModel> rsp) {
                LiveModel model;
                // A null response or entity, or a model missing live or creator, stops quietly
                // after the same floating-window check.
                if (rsp == null || rsp.getResultEntity() == null) {
                    DMGT.closeFloatingIfSameRoom(roomId);
                    IKLog.d("jdoe getLiveInfo rsp == null || rsp.getResultEntity() == null");
                    return;
                }
                LiveResultModel model2 = rsp.getResultEntity();
                if (model2 == null || (model = model2.live) == null || model.creator == null) {
                    DMGT.closeFloatingIfSameRoom(roomId);
                    IKLog.d("jdoe getLiveInfo null == model || null == model.live || null == model.live.creator");
                    return;
                }
                // At this point the model, its live object and its creator are all non-null.
                DMGT.gotoRoomChecked(context, model, from, fromUid, passPortId, messageAlert, imagePusher, openSecondPage);
            }
        }, roomId).subscribe(new DefaultSubscriber("DMGT gotoRoom()"));
    }

    /**
     * Closes the floating audio only when both ids are non-empty and equal. A floating room "r1"
     * with roomId "r1" is closed; with roomId "r2" it keeps playing.
     */
    private static void closeFloatingIfSameRoom(final String roomId) {
        String floatingRoomId = FloatingRoomManager.getInstance().getRoomId();
        if (!TextUtils.isEmpty(floatingRoomId) && !TextUtils.isEmpty(roomId) && floatingRoomId.equals(roomId)) {
            IKLog.d("gotoRoomByRoomId", "进入当前悬浮窗的直播间-roomId：" + roomId + "-error：closeAudioWithFloatingErr", new Object[0]);
            FloatingAudioManager.getInstance().close();
        }
    }

    public static void gotoRoom(Context context, String id, FromEntity from) {
        gotoRoom(context, id, from, 0);
    }

    /**
     * The LiveModel overloads read only model.id; the live info is fetched again through
     * gotoRoomById.
     */
    public static void gotoRoom(Context context, LiveModel model, FromEntity from) {
        gotoRoom(context, model, from, 0);
    }

    public static void gotoRoom(Context context, LiveModel model, FromEntity from, int fromUid) {
        gotoRoom(context, model, from, fromUid, "", "", "");
    }

    public static void gotoRoom(Context context, LiveModel model, FromEntity from, int fromUid, String passPortId, String messageAlert, String imagePusher) {
        // model must be non-null, because model.id is read here.
        gotoRoomById(context, model.id, from, fromUid, passPortId, messageAlert, imagePusher);
    }

    /**
     * Applies a second 1000 ms throttle after the fetch, records the click and picks the entry
     * path. from must be non-null, because getKey is called on it.
     */
    private static void gotoRoomChecked(final Context context, final LiveModel model, final FromEntity from, final int fromUid, final String passPortId, final String messageAlert, final String imagePusher, final int openSecondPage) {
        if (model == null) {
            return;
        }
        final long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastGotoTime) > 1000) {
            lastGotoTime = currentTime;
            final String fromString = from.getKey();
            if (model.creator != null) {
                // The click is recorded on a ThreadUtil worker rather than the caller's thread.
                ThreadUtil.INST.execute(() -> {
                    FromSources sources = FromSources.INSTANCE;
                    // Sources other than the three timed ones report only the basic click fields.
                    if (!sources.getTimedSourceFirst().equals(from) && !sources.getTimedSourceSecond().equals(from) && !sources.getTimedSourceThird().equals(from)) {
                        RoomClickTracker.trackClick(model.id, model.creator.id, fromString, model.live_type, "click", model.show_id + "", passPortId);
                    } else {
                        // these entry sources also report the room's time range and title
                        RoomClickTracker.trackClickWithTime(model.id, model.creator.id, fromString, model.live_type, "click", model.show_id + "", passPortId, model.start, model.end, model.stime, model.etime, model.room_title, messageAlert, imagePusher);
                    }
                });
            }
            String currentRoomId = FloatingRoomManager.getInstance().getRoomId();
            // Entering the room already held by the floating window skips the password check.
            if (!TextUtils.isEmpty(currentRoomId) && currentRoomId.equals(model.id)) {
                IKLog.d("gotoRoom", "进入当前悬浮窗的直播间-roomId：" + currentRoomId + "-from：" + from, new Object[0]);
                gotoRoomReal(context, model, from, fromUid, openSecondPage);
            } else if (FromSources.INSTANCE.getFloatingViewFrom().equals(from)) {
                IKLog.d("gotoRoom", "从悬浮窗进入不需要输入密码-roomId：" + currentRoomId + "-from：" + from, new Object[0]);
                gotoRoomReal(context, model, from, fromUid, openSecondPage);
            } else {
                IKLog.d("gotoRoom", "其他-roomId：" + currentRoomId + "-from：" + from, new Object[0]);
                // Every other entry asks the server whether the room is locked before going in.
                checkIfLockRoom(context, model, from, fromUid, openSecondPage);
            }
        }
    }

    /**
     * Asks the server, for the current session uid and this room, whether a password exists and
     * whether this user must enter it. Each answer leads to the dialog, direct entry or a toast.
     */
    private static void checkIfLockRoom(final Context context, final LiveModel liveModel, final FromEntity from, final int fromUid, final int openSecondPage) {
        if (liveModel == null) {
            return;
        }
        IKLog.d("DMGT.checkIfLockRoom():" + liveModel.id);
        ApiResponseListener<JsonModelResponse<GetRoomPsw>> callback = new ApiResponseListener<JsonModelResponse<GetRoomPsw>>() {
            @Override
            public void onSuccess(JsonModelResponse<GetRoomPsw> baseModel) {
                handleLockResult(baseModel);
            }

            public void handleLockResult(JsonModelResponse<GetRoomPsw> baseModel) {
                IKLog.d("DMGT.checkIfLockRoom(): success." + baseModel);
                // A null response or model ends here silently.
                if (baseModel != null && baseModel.getModel() != null) {
                    GetRoomPsw getRoomPsw = baseModel.getModel();
                    if (getRoomPsw.isSuccess()) {
                        if (getRoomPsw.hasPsw()) {
                            // isLock is stored on the model, which later reaches AudioRoomActivity
                            // inside LiveParcelableParam.
                            liveModel.isLock = true;
                            if (getRoomPsw.needPsw()) {
                                DMGT.waitUserInput(context, liveModel, from, fromUid, openSecondPage);
                            } else {
                                DMGT.gotoRoomReal(context, liveModel, from, fromUid, openSecondPage);
                            }
                        } else {
                            liveModel.isLock = false;
                            DMGT.gotoRoomReal(context, liveModel, from, fromUid, openSecondPage);
                        }
                    } else {
                        // The server reported a failure: its error_msg is shown and the room is
                        // not entered.
                        ToastHelper.show(getRoomPsw.error_msg);
                    }
                }
            }

            @Override
            public void onFail(int status, String msg) {
                // Network failures are only logged; the user sees nothing and stays where they
                // are.
                IKLog.d("DMGT.checkIfLockRoom(): failed." + msg);
            }
        };
        LockRoomModel.getRoomPsw(UserSession.getInstance().getUid(), liveModel.id, callback).subscribe(new DefaultSubscriber("DMGT.checkIfLockRoom()"));
    }

    /**
     * Shows the password dialog on an Activity. If none is available or it is finishing, it
     * returns without entering the room.
     */
    private static void waitUserInput(Context context, LiveModel liveModel, FromEntity from, int fromUid, int openSecondPage) {
        if (liveModel == null) {
            return;
        }
        Context dialogContext;
        try {
            if (!(context instanceof Activity)) {
                IKLog.d("waitUserInput(): getTopActivity");
                // A non-Activity context, such as an application context, is replaced by the
                // tracked top activity.
                dialogContext = ActivityTracker.INSTANCE.getTopActivity();
            } else {
                dialogContext = context;
            }
            // The cast assumes the tracked top is an Activity. Any exception, including a failed
            // cast, is logged and returns, so no dialog appears.
            if (dialogContext == null || ((Activity) dialogContext).isFinishing()) {
                IKLog.d("waitUserInput(): context == null");
                return;
            }
        } catch (Exception e) {
            IKLog.d(e.getMessage());
            return;
        }
        IKLog.d("DMGT.waitUserInput():" + liveModel.id);
        InputRoomPasswordDialog dialog = new InputRoomPasswordDialog(dialogContext);
        // Texts and colours are read from the original context, not from dialogContext.
        dialog.setTitle(context.getResources().getString(R.string.room_ilock_title));
        dialog.setConfirmText(context.getResources().getString(R.string.room_lock_confirm));
        dialog.setTips(context.getResources().getString(R.string.room_ilock_tips), context.getResources().getColor(R.color.color_999999));
        // Each confirm calls tryEnterRoom with the same dialog. The dialog stays open until the
        // password is correct.
        dialog.setListener(() -> {
            IKLog.d("lockAudioRoom()");
            tryEnterRoom(context, liveModel, from, fromUid, dialog, openSecondPage);
        });
        dialog.show();
    }

    /**
     * Sends the typed password with the session uid and room id. On a correct answer it closes the
     * dialog and enters; otherwise it keeps the dialog open.
     */
    private static void tryEnterRoom(final Context context, final LiveModel liveModel, final FromEntity from, final int fromUid, final InputRoomPasswordDialog dialog, final int openSecondPage) {
        if (liveModel == null) {
            return;
        }
        IKLog.d("DMGT.tryEnterRoom():" + liveModel.id);
        ApiResponseListener<JsonModelResponse<JudgeRoomPsw>> callback = new ApiResponseListener<JsonModelResponse<JudgeRoomPsw>>() {
            @Override
            public void onSuccess(JsonModelResponse<JudgeRoomPsw> baseModel) {
                handleJudgeResult(baseModel);
            }

            public void handleJudgeResult(JsonModelResponse<JudgeRoomPsw> baseModel) {
                IKLog.d("DMGT.tryEnterRoom():success." + baseModel);
                if (baseModel != null && baseModel.getModel() != null) {
                    JudgeRoomPsw judgeRoomPsw = baseModel.getModel();
                    if (judgeRoomPsw.isSuccess()) {
                        // A correct password dismisses the dialog before entering, so it does not
                        // remain over the room.
                        if (judgeRoomPsw.isCorrect()) {
                            dialog.dismiss();
                            DMGT.gotoRoomReal(context, liveModel, from, fromUid, openSecondPage);
                        } else {
                            // A wrong password clears the input and shows the server's message in
                            // inke_color_1 instead of the grey hint.
                            dialog.clearPassword();
                            dialog.setTips(judgeRoomPsw.error_msg, context.getResources().getColor(R.color.inke_color_1));
                        }
                    } else {
                        // A server failure shows a toast; the dialog stays open and the typed
                        // password is kept.
                        ToastHelper.show(judgeRoomPsw.error_msg);
                    }
                }
            }

            @Override
            public void onFail(int status, String msg) {
                IKLog.d("DMGT.tryEnterRoom():fail." + msg);
            }
        };
        LockRoomModel.judgeRoomPsw(UserSession.getInstance().getUid(), liveModel.id, dialog.getPassword(), callback).subscribe(new DefaultSubscriber("DMGT.tryEnterRoom()"));
    }

    private static void gotoRoomReal(Context context, final LiveModel liveModel, final FromEntity from, int fromUid, int openSecondPage) {
        if (liveModel == null) {
            return;
        }
        IKLog.d("DMGT.gotoRoomReal():" + liveModel.id);
        // The activity is launched only when setShowAsActionFlags.cancel returns true. The entry
        // tracking below runs in either case.
        if (setShowAsActionFlags.cancel(liveModel)) {
            Intent intent = AudioRoomActivity.createIntent(context);
            Bundle b = new Bundle();
            // from and fromUid are written onto the caller's model before it is parceled, so the
            // model keeps them afterwards.
            liveModel.fromEntity = from;
            liveModel.fromUid = fromUid;
            b.putParcelable("live_info", new LiveParcelableParam(liveModel));
            // Carries the model's first_create value and the openSecondPage value next to
            // live_info. All three sit in one bundle under bundle_extra.
            b.putBoolean("is_after_create", liveModel.first_create);
            b.putInt("open_second_page", openSecondPage);
            intent.putExtra("bundle_extra", b);
            // setFlags replaces any flags createIntent had already set.
            intent.setFlags(268435456);
            try {
                // The floating manager receives the model before the launch. An exception from the
                // launch is only printed, and the model set here stays in place.
                FloatingRoomManager.getInstance().setLiveModel(liveModel);
                ActivityLauncher.start(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Entries from the floating view are reported as "floating_view"; every other source
        // reports its getName value, keyed by show_id.
        ThreadUtil.INST.execute(() -> {
            if (FromSources.INSTANCE.getFloatingViewFrom().equals(from)) {
                RoomEnterTracker.trackEnter(String.valueOf(liveModel.show_id), "floating_view");
            } else {
                RoomEnterTracker.trackEnter(String.valueOf(liveModel.show_id), from.getName());
            }
        });
    }

    public static void openRecommendDes(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.RECOMMEND_DES.getUrl()));
    }

    public static void openRankList(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.RANK_LIST.getUrl()));
    }

    public static void openVerifyDeclare(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.VERIFY_DECLARE.getUrl()));
    }

    public static void openNotesManager(Context context, String liveId, int targetUid, int noteId, String content) {
        // For example, liveId "L", targetUid 3, noteId 0 and content "" give
        // "?liveId=L&target_uid=3&notesId=0&content=&".
        String url = H5Url.NOTES_MANAGER.getUrl() + "?liveId=" + liveId + "&target_uid=" + targetUid + "&notesId=" + noteId + "&content=" + content + "&";
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void openAnnounceManager(Context context, long showId, String content) {
        // The showId argument is sent as announceId, followed by the content as given.
        String url = H5Url.ANNOUNCE_MANAGER.getUrl() + "?announceId=" + showId + "&content=" + content + "&";
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void placeholderProxy(Context context) {
    }

    public static void startLocalMusic(Context context) {
        Intent intent = new Intent(context, LocalMusicActivity.class);
        ActivityLauncher.start(context, intent);
    }

    public static void startPrivilege(Context context, ArrayList<UserModel.VerifyInfo> verifyInfo) {
        Intent intent = new Intent(context, UserPrivilegeActivity.class);
        // The verify list travels under the data key.
        intent.putExtra("data", verifyInfo);
        ActivityLauncher.start(context, intent);
    }

    public static void startMyFavorite(Context context) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        ActivityLauncher.start(context, intent);
    }

    public static void startNotification(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        ActivityLauncher.start(context, intent);
    }

    public static void startUserRelationship(Context context, String userID, String type) {
        Intent intent = new Intent(context, UserRelationshipActivity.class);
        // The user id travels under the from key and the relation type under type.
        intent.putExtra("from", userID);
        intent.putExtra("type", type);
        ActivityLauncher.start(context, intent);
    }

    /**
     * Opens the chat room activity unless another one opened less than 1000 ms ago. An empty
     * followFrom is sent as "mess".
     */
    public static void startChatRoom(Context context, UserModel user, int from, boolean isShield, String followFrom, String pvEnter, String pvManner, boolean isShowGift) {
        long currentTime = System.currentTimeMillis();
        if (lastChatTime != -1 && Math.abs(currentTime - lastChatTime) < 1000) {
            return;
        }
        // The time is stored before the null check, so a call with a null user still blocks the
        // next second.
        lastChatTime = System.currentTimeMillis();
        if (user != null) {
            String followFrom2 = followFrom;
            if (TextUtils.isEmpty(followFrom)) {
                followFrom2 = "mess";
            }
            Intent intent = new Intent(context, IMChatRoomActivity.class);
            intent.putExtra("peer_type", from);
            intent.putExtra("user_info", user);
            intent.putExtra("pv_enter", pvEnter);
            intent.putExtra("pv_manner", pvManner);
            intent.putExtra("gift_show", isShowGift);
            intent.putExtra("is_shield", isShield);
            intent.putExtra("follow_from", followFrom2);
            ActivityLauncher.start(context, intent);
            return;
        }
        // A null user shows the illegal-user toast instead of opening the chat.
        ToastHelper.show(ResHelper.getString(R.string.chat_user_illegal));
    }

    public static void startIMChatContacts(Context context, String pvEnter, String sessionId) {
        Intent intent = new Intent(context, IMChatContactsActivity.class);
        intent.putExtra("pv_enter", pvEnter);
        // sessionId travels under pv_sub, beside pv_enter.
        intent.putExtra("pv_sub", sessionId);
        ActivityLauncher.start(context, intent);
    }

    public static void startIMGreet(Context context, String pvEnter) {
        Intent intent = new Intent(context, IMGreetActivity.class);
        intent.putExtra("pv_enter", pvEnter);
        ActivityLauncher.start(context, intent);
    }

    public static void showChatDialog(Activity context, UserModel user, int from, boolean isShield, String followFrom, String pvEnter, String pvManner) {
        long currentTime = System.currentTimeMillis();
        // Same 1000 ms window as startChatRoom, but tracked by its own timestamp, so a dialog and
        // a chat room can open within the same second.
        if (lastChatDialogTime == -1 || currentTime - lastChatDialogTime >= 1000) {
            // The time is stamped before the null check, so a call rejected for a null context or
            // user still blocks the next second.
            lastChatDialogTime = System.currentTimeMillis();
            if (context == null || user == null) {
                ToastHelper.show(ResHelper.getString(R.string.chat_user_illegal));
                return;
            }
            String followFrom2 = followFrom;
            if (TextUtils.isEmpty(followFrom)) {
                followFrom2 = "mess";
            }
            IMChatRoomChatDialog dialog = new IMChatRoomChatDialog(context, user, from, isShield, followFrom2, pvEnter, pvManner);
            DialogHelper.show(dialog);
        }
    }

    /**
     * Does nothing while `MainActivity` has been created or any activity is still on the stack.
     * Otherwise it restarts through `CyvozoLauncher` when a restart was requested, and through
     * `MainActivity` when it was not.
     */
    public static void checkRestart(Activity activity) {
        // flag becomes true when MainActivity is running or the tracker counts any activity; in
        // that case nothing is started.
        boolean flag = false;
        try {
            if (MainActivity.isActivityRunning || ActivityTracker.INSTANCE.getActivityCount() > 0) {
                flag = true;
            }
            if (!flag) {
                if (CyvozoLauncher.needRestart) {
                    Intent intent = new Intent(activity, CyvozoLauncher.class);
                    // On API level 29 and above the launcher intent goes out as a notification
                    // instead of being started directly.
                    if (Build.VERSION.SDK_INT >= 29) {
                        InkeNotificationManager.getInstance()
                        .notifyIntent(activity, intent, "切换服务重启项目");
                    } else {
                        ActivityLauncher.start(activity, intent);
                    }
                } else {
                    startMainActivity(activity);
                }
            }
        } catch (Exception e) {
            // Any exception on this path is printed and the restart is skipped.
            e.printStackTrace();
        }
    }

    /**
     * Builds a ReportView in a bottom sheet for the mapped report source. Returns at once when
     * activity is null.
     */
    public static void showReportDialog(Activity activity, boolean showLiveClose, int reportType, String liveId, List<String> imgs, DialogInterface.OnDismissListener listener, String reportFrom) {
        String liveId2;
        if (activity == null) {
            return;
        }
        // When the mapped source equals "room", the floating room's id replaces the liveId
        // argument.
        if ("room".equals(reportSourceOf(reportFrom))) {
            liveId2 = FloatingRoomManager.getInstance().getRoomId();
        } else {
            liveId2 = liveId;
        }
        ReportView view = new ReportView(activity, showLiveClose, reportType, liveId2, imgs, reportSourceOf(reportFrom));
        final BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.BottomShowDialog);
        // Both report callbacks only dismiss the sheet, and dismissing it reaches the caller's
        // listener.
        view.setOnItemClickListener(new ReportView.ReportListener() {
            @Override
            public void onReport() {
                dialog.dismiss();
            }

            @Override
            public void onItemSelected(int cancelType) {
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(listener);
        // Slides in and out over 300 ms each with an accelerate-decelerate curve; the user can
        // cancel it.
        dialog.contentView(view).inDuration(300).outDuration(300).inInterpolator(new AccelerateDecelerateInterpolator()).outInterpolator(new AccelerateDecelerateInterpolator()).cancelable(true).show();
    }

    public static void startUserAlbumPreview(Context context, ArrayList<String> imgs, int position, String requestCode, int bannerIconSize) {
        // Passes the images, the start position and the string request code to newIntent.
        ActivityLauncher.start(context, UserAlbumPreviewActivity.newIntent(context, imgs, position, requestCode));
    }

    /**
     * Returns the shown dialog so the caller can keep it. Returns null, and shows nothing, when
     * mActivity or liveModel is null.
     */
    public static AudioRoomShareDialog showAudioRoomShare(Activity mActivity, LiveModel liveModel, String reportFrom, int audioRoomShareType, boolean showDialog, boolean isSendMsg) {
        if (!(mActivity == null || liveModel == null)) {
            AudioRoomShareDialog shareDialog = new AudioRoomShareDialog(mActivity);
            shareDialog.setEnterText(reportFrom);
            shareDialog.setLiveModel(liveModel);
            shareDialog.setComeFromShareCount(audioRoomShareType);
            DialogHelper.show(shareDialog);
            return shareDialog;
        }
        return null;
    }

    /**
     * Maps a report origin name or number, ignoring case. "ROOM" or "6" give ROOM; "private_msg"
     * or "2" give MESSAGE; "srh_result", "user_relationship", "user_relationship_search", "3",
     * "4", "5" or "9" give USER_PROFILE. null, "" and anything else, such as "7", give UNKNOWN.
     */
    private static String reportSourceOf(String from) {
        if (TextUtils.isEmpty(from)) {
            return ReportSource.UNKNOWN.getSource();
        }
        if ("room".equalsIgnoreCase(from) || "6".equalsIgnoreCase(from)) {
            return ReportSource.ROOM.getSource();
        }
        if ("private_msg".equalsIgnoreCase(from) || "2".equalsIgnoreCase(from)) {
            return ReportSource.MESSAGE.getSource();
        }
        if ("srh_result".equalsIgnoreCase(from) || "user_relationship".equalsIgnoreCase(from) || "user_relationship_search".equalsIgnoreCase(from) || "5".equalsIgnoreCase(from) || "4".equalsIgnoreCase(from) || "3".equalsIgnoreCase(from) || "9".equalsIgnoreCase(from)) {
            return ReportSource.USER_PROFILE.getSource();
        }
        return ReportSource.UNKNOWN.getSource();
    }

    public static void showRoomUserSetting(Context context, UserModel userModel) {
        // A null context or user model shows nothing.
        if (!(context == null || userModel == null)) {
            DialogHelper.show(new RoomUserSettingDialog(context, userModel));
        }
    }

    public static void openRealNameCertificate(Context context) {
        if (context == null) {
            return;
        }
        // Adds the closePage=1 query to the real-name page url.
        String url = H5Url.REAL_NAME_CERTIFICATE.getUrl() + "?closePage=1&";
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void showSendConfess(Context context, String roomId, SendConfessDialog.OnConfessDismissListener callBack) {
        SendConfessDialog dialog = new SendConfessDialog(context, roomId);
        dialog.setDismissListener(callBack);
        // The caller's callback is attached before the dialog is shown through showSafely.
        dialog.showSafely();
    }

    public static void startRoomTemplatePreview(Context context, String liveId, int templateMode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RoomTemplatePreviewActivity.class);
        // The live id travels under key_live_id and the mode under template_mode.
        intent.putExtra("key_live_id", liveId);
        intent.putExtra("template_mode", templateMode);
        ActivityLauncher.start(context, intent);
    }

    public static void openRoomEnterUnion(Context context, String liveId) {
        // Unlike the other manager urls, this query has no trailing "&".
        String url = H5Url.ROOM_ENTER_UNION.getUrl() + "?liveid=" + liveId;
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void startHomeRecommend(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HomeRecommendActivity.class);
        ActivityLauncher.start(context, intent);
    }

    public static void startUserPosterShare(Context context, int userId) {
        Intent intent = new Intent(context, UserPosterShareActivity.class);
        // The user id travels under user_id.
        intent.putExtra("user_id", userId);
        ActivityLauncher.start(context, intent);
    }

    public static void openRoomData(Context context, String liveId) {
        // For example, liveId "L" gives the ROOM_DATA url followed by "?liveid=L&".
        String url = H5Url.ROOM_DATA.getUrl() + "?liveid=" + liveId + "&";
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void openGiftPage(Context context) {
        // The live id comes from the floating room manager, not from an argument.
        String url = H5Url.ROOM_GIFT_RECORD.getUrl() + "?live_id=" + FloatingRoomManager.getInstance().getRoomId();
        InKeWebActivity.openLink(context, new WebKitParam(url));
    }

    public static void openMyAccount(Context context) {
        Intent intent = new Intent(context, ChargeActivity.class);
        // Opens the charge screen with enter_type set to my_account.
        intent.putExtra("enter_type", "my_account");
        ActivityLauncher.start(context, intent);
    }

    /**
     * Opens a room found by search. With no network only a toast is shown.
     */
    public static void openLive(Context context, String liveId, boolean connected) {
        if (!connected) {
            ToastHelper.show(ResHelper.getString(R.string.network_no_avaliable));
            return;
        }
        gotoRoom(context, liveId, FromEntityRegistry.INSTANCE.getSearchRoom());
    }

    public static void openRoom(Context context, SearchRoomModel room, boolean connected) {
        // room must be non-null, because room.id is read here.
        openLive(context, room.id, connected);
    }

    /**
     * Notes of a room are sent from the notes manager page, opened for the room and its creator.
     */
    public static void openSendNotes(Activity activity, LiveModel liveModel) {
        openNotesManager(activity, liveModel.id, liveModel.creator == null ? 0 : liveModel.creator.id, 0, "");
    }

    public static void placeholderDefault(Context context) {
    }
}
