/*
 * Parses room socket messages and routes each one to a callback, a toast, the EventBus or a shared
 * manager. onMessage reads the error code "err" and the text "c" from the payload's "b" object,
 * then handles the result for the given message type. For the "s.pb" and "s.m" types it passes the
 * payload to dispatchMessages instead, which walks the "ms" array and branches on each entry's
 * "tp". The private parse helpers turn JSON entries into the models that are forwarded. The one
 * piece of shared state is the listener, attached with setListener and released with
 * clearListener, and most branches do nothing while it is null.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainListModel;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.RoomPkStep;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterEvent;
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 俱乐部消息处理者
 * 负责解析和分发房间消息
 * 
 * 注意：该对象使用结束时，务必使用 clearListener() 解除 Listener 引用
 */
public class AudioClubMessageHandler extends RoomMessageObserver {
    /**
     * Sole receiver of parsed results; null until setListener is called and again after
     * clearListener, so every branch that uses it checks for null first.
     */
    private ClubMessageCallback listener;

    /**
     * A null argument is ignored rather than stored, so passing null cannot detach the current
     * listener; clearListener is the only way to drop it.
     */
    public void setListener(ClubMessageCallback listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * After this, listener callbacks stop, but branches that do not use the listener still run:
     * toasts, EventBus posts, RoomManager VIP updates and PatternTracker interval updates.
     */
    public void clearListener() {
        this.listener = null;
    }

    /**
     * Branch order matters: the err == -1403 test comes after the c.hlc through c.mt branches, so
     * those types never reach onSessionExpired, while c.st, s.pb, s.m and c.ask_lka are caught by
     * it. For example, "s.m" with b.err = -1403 calls onSessionExpired, and its "ms" list is not
     * dispatched. "c.lka", "c.hla" and "c.ask_lka" are matched case-sensitively; the other types
     * ignore case.
     */
    @Override
    public void onMessage(String msgType, JSONObject data) {

        // An empty type or a null payload returns without any callback, log or toast.
        if (TextUtils.isEmpty(msgType) || null == data) {
            return;
        }

        JSONObject response = data.optJSONObject("b");
        // err stays -1 and errInfo stays "" when the payload has no "b" object; a "b" without
        // "err" also gives -1.
        int err = -1;
        String errInfo = "";

        if (null != response) {
            err = response.optInt("err", -1);
            // optString is given a null fallback, so a "b" without "c" makes errInfo null rather
            // than empty, and the logs then print "null".
            errInfo = response.optString("c", null);
        }

        if ("c.hlc".equalsIgnoreCase(msgType)) {
            IKLog.d("AudioClubMessageObserve", "acceptApply c.hlc response " + err + errInfo);
            SioMessage msg = new SioMessage(err, errInfo);
            // The toast appears only when the message is not a success, and it needs no listener.
            if (!msg.isSuccess()) {
                ToastHelper.show(errInfo);
            }
        } else if ("c.hhu".equalsIgnoreCase(msgType)) {
            IKLog.d("AudioClubMessageObserve", "HUG c.hhu response " + err + errInfo);
            SioMessage msg = new SioMessage(err, errInfo);
            if (!msg.isSuccess()) {
                ToastHelper.show(errInfo);
            }
        } else if ("c.hhbm".equalsIgnoreCase(msgType)) {
            IKLog.d("AudioClubMessageObserve", "HUG c.hhbm response " + err + errInfo);
        } else if ("c.hem".equalsIgnoreCase(msgType)) {
            // The result is forwarded whether it succeeded or failed; the listener decides what to
            // do with it.
            if (null != listener) {
                listener.onResult(new SioMessage(err, errInfo));
            }
        } else if ("c.lka".equals(msgType)) {
            if (null != listener) {
                IKLog.d("AudioClubMessageObserve", "Receive c.lka onKeepAliveEvent  err = " + err);
                // KeepAliveEvent takes the text first and the code second, the reverse of
                // SioMessage's order.
                listener.onKeepAlive(new KeepAliveEvent(errInfo, err));
            }
        } else if ("c.hla".equals(msgType)) {
            if (null != listener) {
                IKLog.d("AudioClubMessageObserve", "Receive c.hla ACK onLinkMicApplyEvent ");
                LinkMicApplyEvent delegates = new LinkMicApplyEvent(err, errInfo);
                listener.onLinkMicApply(delegates);
            }
        } else if ("c.mtfb".equalsIgnoreCase(msgType)) {
            // Without a listener this branch does nothing, not even log.
            if (null != listener) {
                IKLog.d("AudioClubMessageObserve", "MUTE c.mtfb response " + err + errInfo);
                SioMessage msg = new SioMessage(err, errInfo);
                if (msg.isSuccess()) {
                    // On success the whole payload, not only "b", is deserialized into
                    // MuteResponseMessage.
                    MuteResponseMessage muteInfo = JsonUtil.fromJson(data.toString(), MuteResponseMessage.class);
                    listener.onMuteResponse(muteInfo);
                } else {
                    listener.onMuteFailed(msg);
                }
            }
        } else if ("c.mt".equalsIgnoreCase(msgType)) {
            IKLog.d("AudioClubMessageObserve", "MUTE c.mt response " + err + errInfo);
            if (null != listener) {
                listener.onMuteResult(new SioMessage(err, errInfo));
            }
        } else if (err == -1403) {
            if (null != listener) {
                listener.onSessionExpired();
            }
        } else if ("c.st".equalsIgnoreCase(msgType)) {
            IKLog.d("AudioClubMessageObserve", "ST c.st response " + err + errInfo);
            SioMessage msg = new SioMessage(err, errInfo);
            if (!msg.isSuccess()) {
                ToastHelper.show(errInfo);
            }
        } else if ("s.pb".equalsIgnoreCase(msgType)) {
            // "s.pb" and "s.m" share the same batch handling.
            dispatchMessages(data);
        } else if ("s.m".equalsIgnoreCase(msgType)) {
            dispatchMessages(data);
        } else if ("c.ask_lka".equals(msgType)) {
            IKLog.d("AudioClubMessageObserve", "c.ask_lka response " + err + errInfo);
        }
    }

    /**
     * Each "ms" entry is handled on its own and in array order, so one batch can fire many
     * callbacks. Entries that are not objects, or whose "tp" is missing or empty, are skipped, and
     * unknown "tp" values are ignored.
     */
    private void dispatchMessages(JSONObject data) {
        JSONArray ms = data.optJSONArray("ms");
        if (ms != null && ms.length() > 0) {
            int length = ms.length();
            for (int i = 0; i < length; i++) {
                JSONObject msg = ms.optJSONObject(i);
                if (null != msg) {
                    String tp = msg.optString("tp");

                    if (TextUtils.isEmpty(tp)) {
                        continue;
                    }

                    // Picks the callback by whether the current user is on the mic. onUserLinkMK
                    // fires only if some link user has a non-empty pladr and a u.id equal to the
                    // current uid. For example, with users [{id 5, pladr ""}, {id 7, pladr "x"}]
                    // and current uid 5, the first entry is skipped and the second does not match,
                    // so onLinkUsersBroadcast is called.
                    if (tp.equalsIgnoreCase("hl_users")) {
                        if (null != listener) {
                            AudioLinkUsersMsg userMsg = parseLinkUsersMsg(msg);
                            //判断当前用户是否在连麦用户中
                            boolean isUserLink = false;
                            List<AudioLinkInfo> userLinkInfos = userMsg.link_users;
                            // parseLinkUsers returns null when "link_users" is missing, empty or
                            // malformed, so the loop is guarded and the broadcast path is taken.
                            if (null != userLinkInfos) {
                                for (AudioLinkInfo info : userLinkInfos) {
                                    if (TextUtils.isEmpty(info.pladr)) {
                                        continue;
                                    }
                                    if (info.u.id == UserManager.ins().getUid()) {
                                        isUserLink = true;
                                        break;
                                    }
                                }
                            }
                            if (isUserLink) {
                                IKLog.d("AudioClubMessageObserve", "Receive hl_users onUserLinkMK");
                                listener.onUserLinkMK(userMsg);
                            } else {
                                IKLog.d("AudioClubMessageObserve", "Receive hl_users onLinkUsersBroadcast");
                                listener.onLinkUsersBroadcast(userMsg);
                            }
                        }
                    } else if ("audios_score".equalsIgnoreCase(tp)) {
                        // The entry is deserialized even without a listener, but it is forwarded
                        // only when both the listener and the event are non-null.
                        MakeFriendAudiosScoreEvent event = JsonUtil.fromJson(msg.toString(), MakeFriendAudiosScoreEvent.class);
                        if (null != listener && event != null) {
                            listener.onAudiosScore(event.getScore());
                        }
                    } else if (tp.equalsIgnoreCase("hln")) {
                        // A missing "n" gives 0, which is forwarded as the link count.
                        int link = msg.optInt("n");
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive hln onLinkNumChange");
                            listener.onLinkNumChange(link);
                        }
                    } else if (tp.equalsIgnoreCase("hl_invite")) {
                        // hl_invite and hl_hold_user parse into the same model class and differ
                        // only in the callback they call.
                        ClubLinkMKAgreeModel mkAgreeModel = JsonUtil.fromJson(msg.toString(), ClubLinkMKAgreeModel.class);
                        if (null != listener && mkAgreeModel != null) {
                            IKLog.d("AudioClubMessageObserve", "Receive hl_invite ACK  onLinkMKAgree");
                            listener.onLinkMKAgree(mkAgreeModel);
                        }
                    } else if (tp.equalsIgnoreCase("hl_hold_user")) {
                        ClubLinkMKAgreeModel mkAgreeModel = JsonUtil.fromJson(msg.toString(), ClubLinkMKAgreeModel.class);
                        if (null != listener && mkAgreeModel != null) {
                            IKLog.d("AudioClubMessageObserve", "HUG hl_hold_user");
                            listener.onHoldUser(mkAgreeModel);
                        }
                    } else if (tp.equalsIgnoreCase("hl_role")) {

                        ClubPermissionModel permissionModel = JsonUtil.fromJson(msg.toString(), ClubPermissionModel.class);
                        if (null != listener && permissionModel != null) {
                            IKLog.d("AudioClubMessageObserve", "Receive hl_role  onPermissionChange");
                            listener.onPermissionChange(permissionModel);
                        }
                    } else if ("audio_mute".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "MUTE  onMutedByAnchor");
                            MuteMessage target = JsonUtil.fromJson(msg.toString(), MuteMessage.class);
                            listener.onMutedByAnchor(target);
                            // After the anchor mute is forwarded, a RemoveActivityEvent is posted
                            // on the EventBus; this happens only when a listener is set.
                            EventBus.getDefault().post(new RemoveActivityEvent());
                        }
                    } else if ("audio_mute_user".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive audio_mute_user  onMutedEvent");
                            MuteMessage target = JsonUtil.fromJson(msg.toString(), MuteMessage.class);
                            listener.onMutedEvent(target);
                        }
                    } else if ("hl_mic_away".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            listener.onMicAway(JsonUtil.fromJson(msg.toString(), MicLeaveEvent.class));
                        }

                    } else if ("audios_rank_top_three".equalsIgnoreCase(tp)) {
                        IKLog.d("AudioClubMessageObserve", "Receive AUDIO_RANK_TOP_THREE  onUpdateTop3 ");
                        // With no listener, the rank update is posted on the EventBus instead, so
                        // subscribers still receive it.
                        if (null != listener) {

                            listener.onUpdateTop3(JsonUtil.fromJson(msg.toString(), UpdateTop3Rank.class));
                        } else {
                            EventBus.getDefault().post(JsonUtil.fromJson(msg.toString(), UpdateTop3Rank.class));
                        }
                    } else if ("switchMode".equalsIgnoreCase(tp)) {
                        // 语音房模式切换
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.switchMode  onChangeRoomMode");
                            listener.onChangeRoomMode(JsonUtil.fromJson(msg.toString(), RoomModeChangeModel.class));
                        }
                    } else if ("blindDate.getExtraInfoResp".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.getExtraInfo  onFriendModeIncrement");
                            // Every friend-mode event goes through onFriendModeChanged; the
                            // listener tells them apart by modelType: 1 getExtraInfoResp, 2
                            // updateStage, 3 choose, 4 playMatchAnim, 5 publish, 6 effect.
                            listener.onFriendModeChanged(parseFriendMode(msg, 1));
                        }
                    } else if ("blindDate.updateStage".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.updateStageResp  onFriendModeUpdateStage");
                            listener.onFriendModeChanged(parseFriendMode(msg, 2));
                        }
                    } else if ("blindDate.choose".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.isChooseResp  onFriendModeUpdateSelectStatus");
                            listener.onFriendModeChanged(parseFriendMode(msg, 3));
                        }
                    } else if ("blindDate.playMatchAnim".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.resultResp  onFriendModeUpdateSelectResult");
                            listener.onFriendModeChanged(parseFriendMode(msg, 4));
                        }
                    } else if ("blindDate.updateStageResp".equalsIgnoreCase(tp)) {
                        // Response types only show the server's msg in a toast when code is
                        // non-zero, and they send no callback; a listener must still be set for
                        // the toast to show.
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.updateStageResp  onFriendModeUpdateStage");
                            FriendModeModel model = JsonUtil.fromJson(msg.toString(), FriendModeModel.class);
                            if (model != null && model.code != 0) {
                                ToastHelper.show(model.msg);
                            }
                        }

                    } else if ("blindDate.publishResp".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.publishResp");
                            FriendModeModel model = JsonUtil.fromJson(msg.toString(), FriendModeModel.class);
                            if (model != null && model.code != 0) {
                                ToastHelper.show(model.msg);
                            }
                        }

                    } else if ("blindDate.publish".equalsIgnoreCase(tp)) {
                        // 发布结果
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.publish");
                            listener.onFriendModeChanged(parseFriendMode(msg, 5));
                        }
                    } else if ("blindDate.effect".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive blindDate.effect");
                            listener.onFriendModeChanged(parseFriendMode(msg, 6));
                        }
                    } else if ("pattern.getExtraInfoResp".equalsIgnoreCase(tp)) {
                        // The interval is stored before the listener check, so it applies even
                        // with no listener; a missing "interval" stores 0.
                        PatternTracker.INSTANCE.setInterval(msg.optInt("interval"));
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive pattern.getExtraInfoResp");
                            // The model is built by hand from pattern_value, uid and tid, each
                            // defaulting to 0 when absent, while pattern.updateValue below
                            // deserializes the whole entry.
                            AccompanyModeModel model = new AccompanyModeModel();
                            model.setTotal(msg.optInt("pattern_value"));
                            model.setUid(msg.optInt("uid"));
                            model.setTid(msg.optInt("tid"));
                            listener.onAccompanyMode(model);
                        }
                    } else if ("pattern.updateValue".equalsIgnoreCase(tp)) {
                        if (null != listener) {
                            IKLog.d("AudioClubMessageObserve", "Receive pattern.updateValue");
                            AccompanyModeModel model = JsonUtil.fromJson(msg.toString(), AccompanyModeModel.class);

                            listener.onAccompanyMode(model);
                        }

                    } else if ("hl_vip".equalsIgnoreCase(tp)) {
                        int toUid = msg.optInt("to_uid");
                        // The VIP info is applied only when to_uid is positive and equals the
                        // current uid; it needs no listener and goes straight to RoomManager.
                        if (toUid > 0 && toUid == UserManager.ins().getUid()) {
                            UserRoomVipModel roomVipModel = JsonUtil.fromJson(msg.toString(), UserRoomVipModel.class);
                            RoomManager.ins().setRoomVipInfo(roomVipModel);
                        }
                    } else if ("welfare_rain".equalsIgnoreCase(tp)) {
                        // welfare_rain, wish_status and wish_complete are always posted on the
                        // EventBus, whether or not a listener is set.
                        WelfareRainListModel model = JsonUtil.fromJson(msg.toString(), WelfareRainListModel.class);
                        EventBus.getDefault().post(model);
                    } else if ("wish_status".equalsIgnoreCase(tp)) {
                        WishEnterEvent event = JsonUtil.fromJson(msg.toString(), WishEnterEvent.class);
                        EventBus.getDefault().post(event);
                    } else if ("wish_complete".equalsIgnoreCase(tp)) {
                        WishRewardModel event = JsonUtil.fromJson(msg.toString(), WishRewardModel.class);
                        EventBus.getDefault().post(event);
                    } else {
                        // PK entries are handled only with a listener. pk_extra and pk_ready pass
                        // whatever isPkEnabled returns; every later step needs it to be true.
                        // parsePkMode can return null for a skipped step, and that null is
                        // forwarded to onPkEvent.
                        if (null != listener) {
                            if ("pk_extra".equalsIgnoreCase(tp)) {
                                listener.onPkEvent(parsePkMode(msg, RoomPkStep.Join));
                            } else if ("pk_ready".equalsIgnoreCase(tp)) {
                                listener.onPkEvent(parsePkMode(msg, RoomPkStep.Ready));
                            } else if (PkStepFilter.INSTANCE.isPkEnabled()) {
                                if ("pk_start".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.Start));
                                } else if ("pk_live".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.Update));
                                } else if ("pk_pkg_open".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.OpenPkg));
                                } else if ("pk_pkg_close".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.ClosePkg));
                                } else if ("pk_add_duration".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.AddDuration));
                                } else if ("pk_countdown".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.Countdown));
                                } else if ("pk_end".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.End));
                                } else if ("pk_punishment".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.Punishment));
                                } else if ("pk_over".equalsIgnoreCase(tp)) {
                                    listener.onPkEvent(parsePkMode(msg, RoomPkStep.Over));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the hl_users message. "blk" is read with getJSONArray, which throws when the key is
     * missing, and the empty catch then leaves blk unset. A missing or empty "blk" leaves blk
     * unset. A non-numeric element stops the fill after the array has been allocated, so [3, "x"]
     * gives blk = [3, 0].
     */
    private AudioLinkUsersMsg parseLinkUsersMsg(JSONObject jsonObject) {
        AudioLinkUsersMsg linkUsersMsg = new AudioLinkUsersMsg();
        linkUsersMsg.tp = jsonObject.optString("tp");
        linkUsersMsg.link_users = parseLinkUsers(jsonObject);
        linkUsersMsg.seat = parseLinkSeats(jsonObject);
        linkUsersMsg.version = jsonObject.optLong("version");
        try {
            JSONArray blk = jsonObject.getJSONArray("blk");
            if (blk != null) {
                int length = blk.length();
                if (length > 0) {
                    linkUsersMsg.blk = new int[length];
                    for (int i = 0; i < length; i++) {
                        linkUsersMsg.blk[i] = blk.getInt(i);
                    }
                }
            }
        } catch (Exception e) {

        }
        return linkUsersMsg;
    }


    /**
     * Returns null when "link_users" is missing or empty, or when any entry is not an object,
     * because getJSONObject throws and the whole list is dropped in the catch. Missing fields take
     * opt defaults: 0, "" or false. An empty pladr is what the hl_users check skips.
     */
    private List<AudioLinkInfo> parseLinkUsers(JSONObject jsonObject) {
        try {
            JSONArray link_usersArray = jsonObject.optJSONArray("link_users");
            if (link_usersArray != null) {
                int length = link_usersArray.length();
                if (length > 0) {
                    List<AudioLinkInfo> link_users = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject linkUsersObject = link_usersArray.getJSONObject(i);
                        if (null != linkUsersObject) {
                            AudioLinkInfo linkInfo = new AudioLinkInfo();
                            linkInfo.slt = linkUsersObject.optInt("slt");
                            linkInfo.start_time = linkUsersObject.optLong("start_time");
                            linkInfo.u = PublicMessageParser.parseUser(linkUsersObject.optJSONObject("u"));
                            linkInfo.mute = linkUsersObject.optInt("mute");
                            linkInfo.link_id = linkUsersObject.optString("link_id");
                            linkInfo.pull_addr = linkUsersObject.optString("pull_addr");
                            linkInfo.dis_slt = linkUsersObject.optInt("dis_slt");
                            linkInfo.location = linkUsersObject.optString("location");
                            linkInfo.pull_cdn = linkUsersObject.optString("pull_cdn");
                            linkInfo.pladr = linkUsersObject.optString("pladr");
                            linkInfo.pladr_uid = linkUsersObject.optString("pladr_uid");
                            linkInfo.hold = linkUsersObject.optBoolean("hold");
                            linkInfo.is_away = linkUsersObject.optInt("is_away");
                            link_users.add(linkInfo);
                        }
                    }
                    return link_users;
                }
            }
        } catch (Exception e) {
            IKLog.e("parseLinkUsers() error!!!", e);
        }

        return null;
    }

    /**
     * Returns null in the same way as parseLinkUsers, for a missing, empty or malformed "seats"
     * array, and reads only dis_slt and self for each seat, defaulting to 0.
     */
    private List<LinkSeatModel> parseLinkSeats(JSONObject jsonObject) {
        try {
            JSONArray seatsArray = jsonObject.optJSONArray("seats");
            if (seatsArray != null) {
                int length = seatsArray.length();
                if (length > 0) {
                    List<LinkSeatModel> linkSeats = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject linkUsersObject = seatsArray.getJSONObject(i);
                        if (null != linkUsersObject) {
                            LinkSeatModel model = new LinkSeatModel();
                            model.dis_slt = linkUsersObject.optInt("dis_slt");
                            model.self = linkUsersObject.optInt("self");
                            linkSeats.add(model);
                        }
                    }
                    return linkSeats;
                }
            }
        } catch (Exception e) {
            IKLog.e("parseLinkSeat() error!!!", e);
        }

        return null;
    }

    /**
     * Deserializes the whole entry and tags it with modelType so the single onFriendModeChanged
     * callback can tell the stages apart; when fromJson yields null, null is returned and
     * forwarded.
     */
    private FriendModeModel parseFriendMode(JSONObject jsonObject, int modelType) {
        FriendModeModel model = JsonUtil.fromJson(jsonObject.toString(), FriendModeModel.class);
        if (model != null) {
            model.modelType = modelType;
        }
        return model;
    }

    /**
     * A step that PkStepFilter marks as skipped returns null before any parsing; otherwise the
     * parsed model is stamped with the step that the caller chose from "tp".
     */
    private PkModeModel parsePkMode(JSONObject jsonObject, RoomPkStep pkStep) {
        if (PkStepFilter.isSkipped(pkStep)) {
            return null;
        }
        PkModeModel pkModeModel = JsonUtil.fromJson(jsonObject.toString(), PkModeModel.class);
        if (pkModeModel != null) {
            pkModeModel.setPkStep(pkStep);
        }
        return pkModeModel;
    }
}
