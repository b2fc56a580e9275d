/*
 * RoomManager holds the state of the room the user is currently in and turns server socket
 * messages about that room into toasts, dialogs and bus events. Callers reach it only through
 * ins(), which returns one shared instance. onMessage dispatches on the message name to private
 * handlers; most of them read an "err" code from the nested "b" object, then post events on
 * EventBusWrapper or numbered messages on MainLooperMessageBus. Dialogs are posted to the main
 * looper and need roomActivity to still be set when they run. joinRoom and clearRunData take the
 * instance lock; a join error of -3 sets sessionExpire, and the next forceOut then returns without
 * acting.
 */
package com.quavatro.cyvozo.business.room.model.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galleza.lovepiggy.ActivityChooserModel$HistoricalRecord;
import com.galleza.lovepiggy.AppCompatButton;
import com.galleza.lovepiggy.MediaSessionCompat$Callback$StubApi23;
import com.galleza.lovepiggy.MediaSessionCompat$MediaSessionImpl;
import com.galleza.lovepiggy.ConfirmDialogs;
import com.galleza.lovepiggy.dispatchTrackballEvent;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.galleza.lovepiggy.CurrentRoomService;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.getGroupId;
import com.galleza.lovepiggy.getOrder;
import com.galleza.lovepiggy.RoomCommandShortcuts;
import com.galleza.lovepiggy.initWindowDecorActionBar;
import com.galleza.lovepiggy.BalanceEvent;
import com.galleza.lovepiggy.notifyOnDismissListener;
import com.galleza.lovepiggy.onAttachedToWindow;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.onNestedPreFling;
import com.galleza.lovepiggy.onPointerCaptureChanged;
import com.galleza.lovepiggy.onSearchRequested;
import com.galleza.lovepiggy.MainLooperMessageBus;
import com.galleza.lovepiggy.positionChild;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.setCurrentControllerInfo;
import com.galleza.lovepiggy.ModelJson;
import com.galleza.lovepiggy.PublicChatMessageEvent;
import com.galleza.lovepiggy.setMenuPrepared;
import com.galleza.lovepiggy.setRccState;
import com.galleza.lovepiggy.setReserveOverflow;
import com.galleza.lovepiggy.GiftSendRequest;
import com.galleza.lovepiggy.CurrentAudioRoom;
import com.galleza.lovepiggy.ServiceDirectory;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.cyvozo.gift.giftwall.delegate.model.GiftDynamicInfo;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.giftwall.event.RoomGiftWallDataRefreshEvent;
import com.cyvozo.gift.giftwall.event.RoomGiftWallUpdate;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.wish.model.GiftSendSuccessEvent;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.event.EmojiSendFailEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Outgoing gift calls pass straight to RoomCommandShortcuts, and incoming messages arrive through
 * the onMessage override. Every field below is public and changed in place, so any caller shares
 * the same state.
 */
public final class RoomManager extends dispatchTrackballEvent implements CurrentRoomService, ProguardKeep {
    public static final int FORBID_CHAT = 1;
    public static final String HOST_URL = "host_url";
    private static final String TAG = "RoomManager";
    /**
     * The value is static but is filled by the private constructor and by setHostUrl, so it is
     * only set once ins() has run or setHostUrl has stored a value.
     */
    public static String[] hostUrl;
    public Activity roomActivity;
    /**
     * A value of -1 means unset; clearRunData puts back -1 here and in lastChatTime and
     * lastLikeTime.
     */
    public long connectStartTime = -1;
    public int chatFreq = 1;
    public boolean isForbidLike = false;
    public int likeFreq = 0;
    public boolean isForbidGift = false;
    public int giftFreq = 0;
    public boolean isForbidBarrage = false;
    /**
     * clearRunData does not empty this list, so its entries outlive a room exit.
     */
    public Vector<Integer> banGiftEffectList = new Vector<>();
    public long lastChatTime = -1;
    public long lastLikeTime = -1;
    public LiveModel currentLive = null;
    public UserModel creator = null;
    public String roomId = null;
    public boolean roominfoGetted = false;
    public boolean isInRoom = false;
    public AccoModel currentAcco = null;
    public boolean isLiveInfoGotten = false;
    public String roomHost = "";
    public String publish_addr = null;
    public boolean detect_fast_server = false;
    public UserModel currentUser = null;
    public HeartColor heartColor = null;
    /**
     * Set by joinRoom from the join reply's "cf" flag and by the s.cf, s.ucf and s.dcf messages;
     * forbidChatByType holds the matching "cf_t" value.
     */
    public boolean isForbidChat = false;
    public int forbidChatByType = 0;
    public boolean isPauseChat = false;
    public boolean isStarted = false;
    public int receivedGoldCount = 0;
    public int goldCount = 0;
    public boolean isPlayerRoomChat = false;
    public boolean isPhoning = false;
    public boolean isSioConnected = false;
    public boolean hasFollowedHost = false;
    /**
     * Works as a one-shot flag: joinRoom sets it on join error -3, and forceOut clears it and
     * skips exactly one force-out message.
     */
    private boolean sessionExpire = false;
    public FromEntity from;
    /**
     * Both times start at -1 but clearRunData resets them to 0, so getLiveOpenTime returns 0 after
     * a reset until the setters run again.
     */
    private long enterTime = -1;
    private long enterSucessTime = -1;
    /**
     * A null value here makes getRoomVipVerify and getRoomVipChatSkin return null. clearRunData
     * does not clear it.
     */
    private UserRoomVipModel userRoomVipModel = null;
    public int mLoadMoreLimit = -1;
    public int mTotalPageNum = -1;
    public boolean hasShowSeatFloatView = true;
    public int fromUid;
    public int prevLiveUid;
    public int preLiveCardPos;
    public int preLiveStayTime;
    public RoomUserInfoBaseDialog.UserActionListener privateChatListener;

    private RoomManager() {
        // Loads the saved host list, or the built-in default when none is stored, and splits it on
        // the literal '|' character. The pipe is escaped because split takes a regex. For example
        // "a:1|b:2" becomes {"a:1", "b:2"}.
        hostUrl = SharedPrefsStore.getInstance().getString("host_url", "203.0.113.1:8081|203.0.113.2:8083").split("\\|");
    }

    /**
     * The instance is built the first time Holder is touched, so this call is also what first
     * fills hostUrl.
     */
    public static RoomManager ins() {
        return Holder.INSTANCE;
    }

    /**
     * Both sendGift overloads and sendGameGift hand their request to RoomCommandShortcuts without
     * changing it. The int overload passes its extra argument along unchanged.
     */
    public void sendGift(GiftSendRequest params) {
        RoomCommandShortcuts.sendGift(params);
    }

    public void sendGift(GiftSendRequest params, int i) {
        RoomCommandShortcuts.sendGift(params, i);
    }

    /**
     * Returns without doing anything when no live is set. Otherwise it builds one message that is
     * both posted on the event bus and stored in CurrentAudioRoom.
     */
    public void sendRemindFirstCharge(String str) {
        if (this.currentLive == null) {
            return;
        }
        PublicMessage publicMessage = new PublicMessage(this.currentLive.id);
        publicMessage.content = str;
        publicMessage.fromUser = this.currentUser;
        // Type 76 is the value the receivers of PublicChatMessageEvent use to tell this message
        // apart from others.
        publicMessage.type = 76;
        // The bus post lets current listeners see the message now. addMessage also stores it in
        // CurrentAudioRoom.
        EventBusWrapper.getDefault().post(new PublicChatMessageEvent(publicMessage));
        CurrentAudioRoom.getInstance().addMessage(publicMessage);
    }

    /**
     * Passes the end-of-combo request to RoomCommandShortcuts.endContinuousGift unchanged.
     */
    public void continueGiftEnd(ReqContinueGiftEndParam reqContinueGiftEndParam) {
        RoomCommandShortcuts.endContinuousGift(reqContinueGiftEndParam);
    }

    public void sendFreeStarGift(int i, int i2) {
        RoomCommandShortcuts.sendFreeGift(i, i2);
    }

    /**
     * Uses the same path as sendGift(params); there is no separate game command here.
     */
    public void sendGameGift(GiftSendRequest params) {
        RoomCommandShortcuts.sendGift(params);
    }

    /**
     * The callback's failure method runs when there is no creator, or when
     * CurrentAccount.getInstance().getUid() returns 0. Only then is no
     * follow request made.
     */
    public void followAnchor(final positionChild callback) {
        // Both early checks run before any network call, so the callback fails at once when no
        // creator is set or the uid reads 0.
        if (this.creator == null) {
            callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        } else if (CurrentAccount.getInstance().getUid() == 0) {
            callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        } else {
            // onFail also reports failure. onFollowStatus calls cancel only for true, so a false
            // status ends without either callback being called.
            UserInfoCtrl.followUser(this.creator, new UserFollowCallbacks.FollowStepListener() {
                @Override
                public void onFail() {
                    callback.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
                }

                @Override
                public void onFollowStatus(boolean z) {
                    if (z) {
                        callback.cancel();
                    }
                    IKLog.d("----是否失败");
                }

                @Override
                public void onStart() {
                }
            });
        }
    }

    /**
     * Dispatches on the message name. The first else-if chain runs at most one handler; "c.bq" and
     * the two "c.setRoomPwd" names are tested afterwards in separate ifs, and they cannot match a
     * name already handled above.
     */
    @Override
    public void onMessage(String str, JSONObject jSONObject) {
        // Default error code for the c.cf, c.dcf and c.bq branches: when "b" or its "err" is
        // missing, the value stays -1 and the branch reports failure.
        int i = -1;
        if ("c.jr".equals(str) || "c.sjr".equals(str)) {
            joinRoom(jSONObject);
            IKLog.i(jSONObject == null ? "进房消息" : jSONObject.toString());
        } else if ("s.live_data".equals(str)) {
            roomLiveData(jSONObject);
        } else if ("s.m".equals(str)) {
            // The "s.m" and "s.pb" messages go unchanged to the same getGroupId handler.
            getGroupId.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(jSONObject);
        } else if ("s.pb".equals(str)) {
            getGroupId.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(jSONObject);
        } else if ("s.cf".equals(str)) {
            // The server chat-forbid messages only update the flag and its type. Unlike the client
            // replies below, they show no toast.
            this.isForbidChat = true;
            this.forbidChatByType = jSONObject.optInt("cf_t");
        } else if ("s.ucf".equals(str) || "s.dcf".equals(str)) {
            this.isForbidChat = false;
            this.forbidChatByType = jSONObject.optInt("cf_t");
        } else if ("s.au".equals(str)) {
            handleServerForbidCompetence(jSONObject);
        } else if ("c.lku".equals(str)) {
            showKickPersonBackToast(jSONObject);
        } else if ("c.cf".equals(str)) {
            // Reply to a forbid-chat request: an "err" of 0 shows the success text, and anything
            // else, including a missing "b", shows the failure text.
            JSONObject optJSONObject = jSONObject.optJSONObject("b");
            if (optJSONObject != null) {
                i = optJSONObject.optInt("err", -1);
            }
            if (i == 0) {
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.room_roomuser_forbidchat_success));
            } else {
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.room_roomuser_forbidchat_fail));
            }
        } else if ("c.dcf".equals(str)) {
            JSONObject optJSONObject2 = jSONObject.optJSONObject("b");
            if (optJSONObject2 != null) {
                i = optJSONObject2.optInt("err", -1);
            }
            if (i == 0) {
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.room_roomuser_del_forbidchat_success));
            } else {
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.room_roomuser_del_forbidchat_fail));
            }
        } else if ("c.g".equals(str)) {
            handleGift(jSONObject);
        } else if ("c.fg".equals(str)) {
            handleFreeGiftGift(jSONObject);
        } else if ("s.d".equals(str)) {
            forceOut(jSONObject);
        } else if ("s.dr".equals(str)) {
            secretForceOut(jSONObject);
        } else if ("c.br".equals(str)) {
            handleBarrage(jSONObject);
        } else if ("c.dr".equals(str)) {
            handleReduceUser(jSONObject);
        } else if ("c.nr".equals(str)) {
            handleInviteUser(jSONObject);
        }
        // Only a failed reply posts an event. Whether the reply counts as success is decided by
        // SioMessage from the code and the "c" text.
        if ("c.bq".equals(str)) {
            JSONObject optJSONObject3 = jSONObject.optJSONObject("b");
            String str2 = null;
            if (optJSONObject3 != null) {
                i = optJSONObject3.optInt("err", -1);
                str2 = optJSONObject3.optString("c", null);
            }
            if (!new SioMessage(i, str2).isSuccess()) {
                EventBusWrapper.getDefault().post(new EmojiSendFailEvent());
            }
        }
        // Both password replies post the same event. On err 0 the lock type and toast are read
        // from the top-level object and the "c" text from "b" is replaced; otherwise the lock type
        // stays "".
        if ("c.setRoomPwd".equals(str) || "c.setRoomPwdRoomBoard".equals(str)) {
            JSONObject optJSONObject4 = jSONObject.optJSONObject("b");
            String str3 = "";
            String str4 = "";
            int optInt = -1;
            if (optJSONObject4 != null) {
                optInt = optJSONObject4.optInt("err", -1);
                str4 = optJSONObject4.optString("c", "");
            }
            // Example: {"b":{"err":0},"lock_type":"x","toast":"t"} gives the event (0, "t", "x").
            // A reply without "b" gives (-1, "", "").
            if (optInt == 0) {
                str3 = jSONObject.optString("lock_type");
                str4 = jSONObject.optString("toast");
            }
            String str5 = str4;
            // The room-board variant always sends an empty message, so that path shows no toast
            // text.
            if ("c.setRoomPwdRoomBoard".equals(str)) {
                str5 = "";
            }
            EventBusWrapper.getDefault().post(new initWindowDecorActionBar(optInt, str5, str3));
        }
    }

    /**
     * Here a missing "err" reads as 0 through optInt, so a "b" without "err" shows the success
     * text. A null message or a missing "b" shows nothing.
     */
    private void handleReduceUser(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("b");
        if (optJSONObject == null) {
            return;
        }
        if (optJSONObject.optInt("err") == 0) {
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.reduce_user_success));
        } else {
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.operation_failure));
        }
    }

    /**
     * Like handleReduceUser, a missing "err" counts as success. The two toast texts are fixed
     * strings, not resources.
     */
    private void handleInviteUser(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("b");
        if (optJSONObject == null) {
            return;
        }
        if (optJSONObject.optInt("err") == 0) {
            MainThreadToast.showText("邀请成功");
        } else {
            MainThreadToast.showText("邀请失败");
        }
    }

    /**
     * Only "err" -8 is handled; every other code is ignored. The server text is shown first, then
     * a two-button dialog that needs an activity.
     */
    private void handleBarrage(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("b");
        if (optJSONObject == null) {
            return;
        }
        if (-8 == optJSONObject.optInt("err")) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            // The dialog is built on the main looper, whatever thread delivered the message.
            // roomActivity is read when the task runs, so a clearRunData in between makes it skip
            // the dialog.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (RoomManager.this.roomActivity == null) {
                        return;
                    }
                    ConfirmDialogs.showTwoButtonDialog(RoomManager.this.roomActivity, ApplicationContextHolder.getResString(R.string.global_tip), ApplicationContextHolder.getResString(R.string.charge_not_enough_goldcoin), new InkeDialogTwoButton.OnButtonClickListener() {
                        @Override
                        public void onCancel(InkeDialogTwoButton inkeDialogTwoButton) {
                            inkeDialogTwoButton.dismiss();
                        }

                        @Override
                        public void onConfirm(InkeDialogTwoButton inkeDialogTwoButton) {
                            inkeDialogTwoButton.dismiss();
                            // On confirm, the charge entry is opened through the AppCompatButton
                            // service's cancel call with "mlive" for a multi-live room or "live"
                            // otherwise. It then sends a TrackPayFirstRecharge record with stage
                            // "neg" and type "0".
                            if (RoomManager.this.getCurrentLive() != null && RoomManager.this.getCurrentLive().isMultiLive()) {
                                ServiceDirectory.get(AppCompatButton.class).cancel(RoomManager.this.roomActivity, "mlive", "click_charge");
                                TrackPayFirstRecharge trackPayFirstRecharge = new TrackPayFirstRecharge();
                                trackPayFirstRecharge.enter = "mlive";
                                trackPayFirstRecharge.stage = "neg";
                                trackPayFirstRecharge.type = String.valueOf(0);
                                Trackers.getInstance().sendTrackData(trackPayFirstRecharge);
                                return;
                            }
                            ServiceDirectory.get(AppCompatButton.class).cancel(RoomManager.this.roomActivity, "live", "click_charge");
                            TrackPayFirstRecharge trackPayFirstRecharge2 = new TrackPayFirstRecharge();
                            trackPayFirstRecharge2.enter = "live";
                            trackPayFirstRecharge2.stage = "neg";
                            trackPayFirstRecharge2.type = String.valueOf(0);
                            Trackers.getInstance().sendTrackData(trackPayFirstRecharge2);
                        }
                    });
                }
            });
        }
    }

    /**
     * The "err" code in "b" picks the branch. A missing "err" reads as 0 and takes the success
     * path. Most failure branches show the server's "c" text and pass the message, code and text
     * to notifyOnDismissListener.cancelAll.
     */
    private void handleGift(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("b");
        if (optJSONObject == null) {
            return;
        }
        int optInt = optJSONObject.optInt("err");
        // Codes 20003 and 20001 only post setCurrentControllerInfo(-2), with no toast. Codes -26
        // and -25 post setRccState with -2 and -1 respectively.
        if (20003 == optInt || 20001 == optInt) {
            EventBusWrapper.getDefault().post(new setCurrentControllerInfo(-2));
        } else if (-26 == optInt) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            EventBusWrapper.getDefault().post(new setRccState(-2));
        } else if (-25 == optInt) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            EventBusWrapper.getDefault().post(new setRccState(-1));
        } else if (-16 == optInt) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            notifyOnDismissListener.cancelAll(jSONObject, optInt + "", optJSONObject.optString("c"));
        } else if (-8 == optInt) {
            // For -8 the charge entry opens right away, with no confirm dialog as in
            // handleBarrage, and then a MediaSessionCompat$Callback$StubApi23 event is posted. The
            // toast and cancelAll below run at once, before the posted task.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (RoomManager.this.roomActivity == null) {
                        return;
                    }
                    if (RoomManager.this.getCurrentLive() != null && RoomManager.this.getCurrentLive().isMultiLive()) {
                        ServiceDirectory.get(AppCompatButton.class).cancel(RoomManager.this.roomActivity, "mlive", "click_charge");
                        TrackPayFirstRecharge trackPayFirstRecharge = new TrackPayFirstRecharge();
                        trackPayFirstRecharge.enter = "mlive";
                        trackPayFirstRecharge.stage = "neg";
                        trackPayFirstRecharge.type = String.valueOf(0);
                        Trackers.getInstance().sendTrackData(trackPayFirstRecharge);
                    } else {
                        ServiceDirectory.get(AppCompatButton.class).cancel(RoomManager.this.roomActivity, "live", "click_charge");
                        TrackPayFirstRecharge trackPayFirstRecharge2 = new TrackPayFirstRecharge();
                        trackPayFirstRecharge2.enter = "live";
                        trackPayFirstRecharge2.stage = "neg";
                        trackPayFirstRecharge2.type = String.valueOf(0);
                        Trackers.getInstance().sendTrackData(trackPayFirstRecharge2);
                    }
                    EventBusWrapper.getDefault().post(new MediaSessionCompat$Callback$StubApi23());
                }
            });
            MainThreadToast.showText(optJSONObject.optString("c"));
            notifyOnDismissListener.cancelAll(jSONObject, optInt + "", optJSONObject.optString("c"));
        } else if (-17 == optInt) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            EventBusWrapper.getDefault().post(new MediaSessionCompat$MediaSessionImpl());
            notifyOnDismissListener.cancelAll(jSONObject, optInt + "", optJSONObject.optString("c"));
        } else if (-10 == optInt) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            notifyOnDismissListener.cancelAll(jSONObject, optInt + "", optJSONObject.optString("c"));
        } else if (-22 == optInt) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            notifyOnDismissListener.cancelAll(jSONObject, optInt + "", optJSONObject.optString("c"));
            // On -22 the message may still carry a bag gift. It is parsed into a GiftModel whose
            // id comes from the top-level "id", and posted as a gift-wall update of type 54.
            JSONObject optJSONObject2 = jSONObject.optJSONObject("gift");
            int optInt2 = jSONObject.optInt("id");
            if (optJSONObject2 != null) {
                IKLog.d("bag gift=%s", optJSONObject2);
                if (optJSONObject2.has("bag_item") && optJSONObject2.has("bag_item")) {
                    GiftModel giftModel = (GiftModel) ModelJson.fromJson(optJSONObject2.toString(), GiftModel.class);
                    giftModel.id = optInt2;
                    RoomGiftWallUpdate roomGiftWallUpdate = new RoomGiftWallUpdate();
                    roomGiftWallUpdate.tp = 54;
                    roomGiftWallUpdate.gifts = new ArrayList<>();
                    roomGiftWallUpdate.gifts.add(giftModel);
                    EventBusWrapper.getDefault().post(roomGiftWallUpdate);
                }
            }
        } else if (-27 == optInt) {
            MainThreadToast.showText(optJSONObject.optString("c"));
            EventBusWrapper.getDefault().post(new RoomGiftWallDataRefreshEvent(true));
        } else if (optInt == 0) {
            int optInt3 = jSONObject.optInt("gt");
            if (optInt3 == 4) {
                EventBusWrapper.getDefault().post(new setCurrentControllerInfo());
                return;
            } else if (optInt3 == 5) {
                // optDouble yields NaN for a missing "gd", and NaN >= 0 is false, so no balance
                // event is posted. For example, gd 30.0 posts BalanceEvent("-1", "-1", -1, -1.0,
                // 30.0).
                double optDouble = jSONObject.optDouble("gd");
                if (optDouble >= 0.0d) {
                    EventBusWrapper.getDefault().post(new BalanceEvent("-1", "-1", -1, -1.0d, optDouble));
                    return;
                }
                return;
            } else {
                double optDouble2 = jSONObject.optDouble("gd");
                double optDouble3 = jSONObject.optDouble("sc");
                int optInt4 = jSONObject.optInt("id");
                // Both balances must be present and non-negative. For example, gd 120.0 and sc 5.0
                // post GiftSendSuccessEvent(id) and then BalanceEvent("120.0", "5.0", -1, -1.0,
                // -1.0).
                if (optDouble2 >= 0.0d && optDouble3 >= 0.0d) {
                    EventBusWrapper.getDefault().post(new GiftSendSuccessEvent(optInt4));
                    EventBusWrapper.getDefault().post(new BalanceEvent(optDouble2 + "", optDouble3 + "", -1, -1.0d, -1.0d));
                }
                // This runs whether or not the balance check passed, unlike the two events above.
                notifyOnDismissListener.cancelAll(jSONObject);
                // An "upgrade_gift" block turns into a type 62 gift-wall update. The same model
                // goes in the list and in shortcutGiftModel.
                JSONObject optJSONObject3 = jSONObject.optJSONObject("upgrade_gift");
                if (optJSONObject3 != null) {
                    GiftDynamicInfo giftDynamicInfo = (GiftDynamicInfo) ModelJson.fromJson(optJSONObject3.toString(), GiftDynamicInfo.class);
                    RoomGiftWallUpdate roomGiftWallUpdate2 = new RoomGiftWallUpdate();
                    roomGiftWallUpdate2.tp = 62;
                    roomGiftWallUpdate2.gifts = new ArrayList<>();
                    GiftModel parseUpgradeGiftModel = parseUpgradeGiftModel(giftDynamicInfo);
                    roomGiftWallUpdate2.gifts.add(parseUpgradeGiftModel);
                    roomGiftWallUpdate2.shortcutGiftModel = parseUpgradeGiftModel;
                    EventBusWrapper.getDefault().post(roomGiftWallUpdate2);
                }
                // As in the -22 branch, a "gift" with "bag_item" is posted as a type 54 update,
                // with its id taken from the top-level "id".
                JSONObject optJSONObject4 = jSONObject.optJSONObject("gift");
                if (optJSONObject4 != null) {
                    IKLog.d("bag gift=%s", optJSONObject4);
                    if (optJSONObject4.has("bag_item")) {
                        GiftModel giftModel2 = (GiftModel) ModelJson.fromJson(optJSONObject4.toString(), GiftModel.class);
                        giftModel2.id = optInt4;
                        RoomGiftWallUpdate roomGiftWallUpdate3 = new RoomGiftWallUpdate();
                        roomGiftWallUpdate3.tp = 54;
                        roomGiftWallUpdate3.gifts = new ArrayList<>();
                        roomGiftWallUpdate3.gifts.add(giftModel2);
                        EventBusWrapper.getDefault().post(roomGiftWallUpdate3);
                    }
                }
            }
        } else {
            // Any other nonzero code gets the same toast and cancelAll handling as the listed
            // failure codes.
            MainThreadToast.showText(optJSONObject.optString("c"));
            notifyOnDismissListener.cancelAll(jSONObject, optInt + "", optJSONObject.optString("c"));
        }
    }

    /**
     * Shows the server's "c" text only for a nonzero "err". Success and a missing "err" show
     * nothing.
     */
    private void handleFreeGiftGift(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("b");
        if (optJSONObject == null) {
            return;
        }
        if (optJSONObject.optInt("err") != 0) {
            MainThreadToast.showText(optJSONObject.optString("c"));
        }
    }

    private void handleServerForbid(JSONObject jSONObject) {
        String str = "";
        String str2 = "";
        if (jSONObject == null) {
            return;
        }
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("au");
            for (int i = 0; i < jSONArray.length(); i++) {
                str2 = jSONArray.getJSONObject(i).optString("tp");
            }
            str = jSONObject.getString("r");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("cf".equals(str2)) {
            setReserveOverflow.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter(true);
        } else {
            setReserveOverflow.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter(false);
        }
        if (setReserveOverflow.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() && "m".equals(str)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (RoomManager.this.roomActivity != null) {
                        ConfirmDialogs.showOneButtonDialog(RoomManager.this.roomActivity, ApplicationContextHolder.getResString(R.string.global_tip), ApplicationContextHolder.getResString(R.string.room_be_sendmanager), ApplicationContextHolder.getResString(R.string.confirm), new InkeDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            });
        } else if (!setReserveOverflow.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() && "m".equals(str)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (RoomManager.this.roomActivity != null) {
                        ConfirmDialogs.showOneButtonDialog(RoomManager.this.roomActivity, ApplicationContextHolder.getResString(R.string.global_tip), ApplicationContextHolder.getResString(R.string.room_be_cancelmanager), ApplicationContextHolder.getResString(R.string.confirm), new InkeDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Acts only when "r" is "m" and the rights array is empty. In that case it passes false to
     * both the GiftWishUploadImageAdapter and cancel calls on setReserveOverflow.
     */
    private void handleServerForbidCompetence(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        try {
            // "nau" is used when present, else "au". If neither key is there, getJSONArray throws,
            // the exception is printed, and nothing changes.
            JSONArray jSONArray = jSONObject.has("nau") ? jSONObject.getJSONArray("nau") : jSONObject.getJSONArray("au");
            String optString = jSONObject.has("r") ? jSONObject.optString("r") : "";
            if (optString != null && optString.equals("m") && jSONArray.length() == 0) {
                setReserveOverflow.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter(false);
                setReserveOverflow.GiftWishUploadImageAdapter().cancel(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showManagerTost(final String str) {
        if (setReserveOverflow.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() && "m".equals(str)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (RoomManager.this.roomActivity != null) {
                        ConfirmDialogs.showOneButtonDialog(RoomManager.this.roomActivity, ApplicationContextHolder.getResString(R.string.room_be_sendmanager), ApplicationContextHolder.getResString(R.string.confirm), new InkeDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            });
        } else if (!setReserveOverflow.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() && "m".equals(str)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (RoomManager.this.roomActivity != null) {
                        ConfirmDialogs.showOneButtonDialog(RoomManager.this.roomActivity, ApplicationContextHolder.getResString(R.string.room_be_cancelmanager), ApplicationContextHolder.getResString(R.string.confirm), new InkeDialogOneButton.OnConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Maps "err" 0, -2, -7 and -11 to four different resource texts; any other code shows nothing.
     * A missing "err" reads as 0, so it shows the success text.
     */
    private void showKickPersonBackToast(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("b");
        if (optJSONObject == null) {
            return;
        }
        int optInt = optJSONObject.optInt("err");
        if (optInt != -11) {
            if (optInt != -7) {
                if (optInt != -2) {
                    if (optInt != 0) {
                        return;
                    }
                    MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.kick_person_success));
                    return;
                }
                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.kick_person_fail));
                return;
            }
            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.kick_person_no_permission));
            return;
        }
        MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.kick_person_not_in_room));
    }

    /**
     * Accepts a null message. An empty or missing "c" is replaced with the fixed fallback text, so
     * the SECRET_FORCE_OUT event always carries a non-empty text.
     */
    private void secretForceOut(JSONObject jSONObject) {
        String optString = jSONObject == null ? "" : jSONObject.optString("c");
        EventBusWrapper.getDefault().post(new ActivityChooserModel$HistoricalRecord("SECRET_FORCE_OUT", TextUtils.isEmpty(optString) ? "您已经被请出房间" : optString));
    }

    /**
     * The sessionExpire check comes first, so the force-out that follows a -3 join error is
     * dropped without any text or event.
     */
    private void forceOut(JSONObject jSONObject) {
        if (jSONObject == null) {
            return;
        }
        if (this.sessionExpire) {
            this.sessionExpire = false;
            return;
        }
        String optString = jSONObject.optString("c");
        String str = optString;
        if (TextUtils.isEmpty(optString)) {
            str = ApplicationContextHolder.getResString(R.string.room_live_kickedout);
        }
        // optString returns "" for a missing "from", so the equals call on it below cannot see
        // null.
        String optString2 = jSONObject.optString("from");
        long optLong = jSONObject.optLong("remaining_time");
        // Logout forwards the text and remaining_time as a USER_LOGOUT record. For "lku", a
        // positive time posts onPointerCaptureChanged, 0 posts bus message 3014 and
        // onNestedPreFling, and a negative time posts nothing.
        if ("logout".equals(optString2)) {
            EventBusWrapper.getDefault().post(new ActivityChooserModel$HistoricalRecord("USER_LOGOUT", str, optLong));
        } else if (optString2.equals("lku")) {
            if (optLong > 0) {
                EventBusWrapper.getDefault().post(new onPointerCaptureChanged(str, optLong));
            }
            if (optLong == 0) {
                MainLooperMessageBus.getInstance().post(3014, 0, 0, str);
                EventBusWrapper.getDefault().post(new onNestedPreFling(str));
            }
        } else {
            // Any other "from", including a missing one, is handled like "lku" with a remaining
            // time of 0.
            MainLooperMessageBus.getInstance().post(3014, 0, 0, str);
            EventBusWrapper.getDefault().post(new onNestedPreFling(str));
        }
    }

    /**
     * The whole update runs under the instance lock, the same lock clearRunData takes, so a join
     * reply and a reset cannot interleave.
     */
    private void joinRoom(JSONObject jSONObject) {
        String str;
        int i;
        synchronized (this) {
            this.isSioConnected = true;
            // ins() is this same instance. The current user and heart colors are refreshed on
            // every join reply, whatever its error code.
            ins().currentUser = CurrentAccount.getInstance().getUser();
            ins().heartColor = getOrder.cancel(jSONObject.optJSONArray("cl"));
            if (1 == jSONObject.optInt("cf")) {
                this.isForbidChat = true;
            } else {
                this.isForbidChat = false;
            }
            this.forbidChatByType = jSONObject.optInt("cf_t");
            String joinFailTip = ApplicationContextHolder.getResString(R.string.room_live_error_join_fail);
            // Without a "b" block the reply counts as a success (code 0). The join-fail text
            // assigned here is then never shown.
            JSONObject optJSONObject = jSONObject.optJSONObject("b");
            if (optJSONObject != null) {
                i = optJSONObject.optInt("err", -1);
                str = optJSONObject.optString("c", "");
            } else {
                str = joinFailTip;
                i = 0;
            }
            // Code 0 posts bus message 3016. Codes -7, -3, and -6 or -16 post records named
            // CANT_JOIN_ROOM, SESSION_EXPIRE and USER_BLACK_LIST. Any other code posts 3015 with
            // the code and the full message.
            if (i == 0) {
                MainLooperMessageBus.getInstance().post(3016, 0, 0, null);
            } else if (-7 == i) {
                EventBusWrapper.getDefault().post(new ActivityChooserModel$HistoricalRecord("CANT_JOIN_ROOM", str));
            } else if (i == -3) {
                this.sessionExpire = true;
                EventBusWrapper.getDefault().post(new ActivityChooserModel$HistoricalRecord("SESSION_EXPIRE", str));
            } else if (i == -6 || i == -16) {
                EventBusWrapper.getDefault().post(new ActivityChooserModel$HistoricalRecord("USER_BLACK_LIST", str));
            } else {
                MainLooperMessageBus.getInstance().post(3015, i, 0, jSONObject);
            }
        }
    }

    private void roomLiveData(JSONObject jSONObject) {
        // Messages are ignored unless "userid" equals the value from
        // CurrentAccount.getInstance().getUid(). A missing "userid"
        // reads as 0.
        if (jSONObject.optInt("userid") != CurrentAccount.getInstance().getUid()) {
            return;
        }
        // Only the first entry of "ms" is read. A missing array or a null first entry ends the
        // method.
        String optString = jSONObject.optString("liveid");
        JSONArray optJSONArray = jSONObject.optJSONArray("ms");
        if (optJSONArray == null || optJSONArray.isNull(0)) {
            return;
        }
        JSONObject optJSONObject = optJSONArray.optJSONObject(0);
        IKLog.d("roomLiveData:json:%s", optJSONObject.toString(), new Object[0]);
        // The background is posted before the name is checked, so an empty name still leaves the
        // background event sent. A "bg" that does not parse into a RoomBgInfo is skipped.
        if (optJSONObject.has("bg")) {
            RoomBgInfo roomBgInfo = (RoomBgInfo) setMenuPrepared.cancelAll(optJSONObject.optJSONObject("bg").toString(), RoomBgInfo.class);
            if (roomBgInfo != null) {
                EventBusWrapper.getDefault().post(new onAttachedToWindow(optString, roomBgInfo));
            }
        }
        // A non-empty name is posted with the live id as onSearchRequested. A missing or empty
        // name posts nothing.
        if (optJSONObject.has("name")) {
            String optString2 = optJSONObject.optString("name");
            if (TextUtils.isEmpty(optString2)) {
                return;
            }
            EventBusWrapper.getDefault().post(new onSearchRequested(optString, optString2));
        }
    }

    /**
     * Copies only the id and the three level values. It relies on a new GiftModel already having a
     * non-null level_info.
     */
    private GiftModel parseUpgradeGiftModel(GiftDynamicInfo giftDynamicInfo) {
        GiftModel giftModel = new GiftModel();
        giftModel.id = giftDynamicInfo.gift_id;
        giftModel.level_info.gift_level = giftDynamicInfo.gift_level;
        giftModel.level_info.cur_level_exp = giftDynamicInfo.cur_level_exp;
        giftModel.level_info.full_level_exp = giftDynamicInfo.full_level_exp;
        return giftModel;
    }

    /**
     * Resets the per-room fields under the instance lock. currentUser, heartColor,
     * userRoomVipModel, sessionExpire, banGiftEffectList and from keep their values.
     */
    public void clearRunData() {
        synchronized (this) {
            this.currentLive = null;
            this.roominfoGetted = false;
            this.isInRoom = false;
            this.isForbidChat = false;
            this.forbidChatByType = 0;
            this.isForbidBarrage = false;
            this.isStarted = false;
            this.isForbidLike = false;
            this.isForbidGift = false;
            this.isPauseChat = false;
            this.publish_addr = null;
            this.detect_fast_server = false;
            this.receivedGoldCount = 0;
            // roomHost starts as "" but is reset to null, so readers must handle both.
            this.roomHost = null;
            this.connectStartTime = -1L;
            this.chatFreq = 1;
            this.likeFreq = 0;
            this.giftFreq = 0;
            this.lastChatTime = -1L;
            this.lastLikeTime = -1L;
            this.roomActivity = null;
            this.currentAcco = null;
            this.isPhoning = false;
            this.privateChatListener = null;
            this.hasFollowedHost = false;
            this.goldCount = 0;
            this.creator = null;
            this.roomId = null;
            this.isSioConnected = false;
            // The reset uses 0, not the initial -1, so getLiveOpenTime gives 0 and getSpendTime
            // measures from time 0 until setEnterTime runs.
            this.enterSucessTime = 0L;
            this.enterTime = 0L;
        }
    }

    /**
     * Only sets the flag. Clearing it happens in clearRunData.
     */
    public void setInRoom() {
        this.isInRoom = true;
    }

    /**
     * A null or empty value is ignored, so neither the array nor the stored value changes.
     */
    public static void setHostUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The value is split the same way as in the constructor and then saved. The save is
        // committed at once, so a later constructor reads the new list.
        hostUrl = str.split("\\|");
        SharedPrefsStore.getInstance().putString(HOST_URL, str);
        SharedPrefsStore.getInstance().commit();
    }

    /**
     * False when no creator is set; otherwise compares the creator id with
     * CurrentAccount.getInstance().getUid().
     */
    public static boolean isCreator() {
        if (ins().creator == null) {
            return false;
        }
        return ins().creator.id == CurrentAccount.getInstance().getUid();
    }

    public void setEnterTime(long j) {
        this.enterTime = j;
    }

    public void setEnterSucessTime(long j) {
        this.enterSucessTime = j;
    }

    /**
     * Example: enterTime 1000 and enterSucessTime 1750 give 750. The result is meaningful only
     * after both setters have run for the same entry.
     */
    public long getLiveOpenTime() {
        return this.enterSucessTime - this.enterTime;
    }

    /**
     * Wall-clock milliseconds since enterTime. Before setEnterTime the base is -1 or 0, so the
     * value is not a real stay time.
     */
    public long getSpendTime() {
        return System.currentTimeMillis() - this.enterTime;
    }

    public int getGoldCount() {
        return this.goldCount;
    }

    /**
     * Both VIP getters return null until setRoomVipInfo stores a model, and they return null again
     * if it is given null.
     */
    public String getRoomVipVerify() {
        UserRoomVipModel userRoomVipModel = this.userRoomVipModel;
        if (userRoomVipModel == null) {
            return null;
        }
        return userRoomVipModel.getVipFlag();
    }

    public ArrayList<String> getRoomVipChatSkin() {
        UserRoomVipModel userRoomVipModel = this.userRoomVipModel;
        if (userRoomVipModel == null) {
            return null;
        }
        return userRoomVipModel.getVipChatSkin();
    }

    /**
     * Replaces the model that the two VIP getters read. A null here makes both return null.
     */
    public void setRoomVipInfo(UserRoomVipModel userRoomVipModel) {
        this.userRoomVipModel = userRoomVipModel;
    }

    public boolean isInRoom() {
        return this.isInRoom;
    }

    /**
     * Returns 0 when no creator is set, so callers get 0 in place of a null.
     */
    @Override
    public int getCurrentCreatorId() {
        UserModel userModel = this.creator;
        if (userModel != null) {
            return userModel.id;
        }
        return 0;
    }

    public LiveModel getCurrentLive() {
        return this.currentLive;
    }

    // Holds the lazily created singleton instance.
    static class Holder {
        /**
         * JVM class initialization creates this once, the first time ins() reads it.
         */
        private static final RoomManager INSTANCE = new RoomManager();
    }
}
