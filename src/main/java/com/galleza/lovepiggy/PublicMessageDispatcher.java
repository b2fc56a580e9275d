/*
 * Routes parsed public room messages by their numeric type to a weakly held room listener, to
 * events posted on EventHub, to stores, or to ClubManager's message backup. Raw JSON enters
 * through dispatchJson, which parses it into a list and feeds each non-null message to dispatch.
 * Locally composed chat enters through sendMessage, which decorates the message with the current
 * user and room styling before passing it through dispatchToRoom. Gift and emoji paths prefer the
 * listener set by setListener and fall back to posting an event only while RoomWindowState is not
 * hidden. The dispatcher is a lazily created singleton, and the canReceiveGift flag gates every
 * gift session.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.room.goldcount.LiveGoldCountStore;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.onlineusernum.OnlineUserNumStore;
import com.quavatro.cyvozo.business.room.parser.LiveMessageEntityParser;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.event.EmojiMsgEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class PublicMessageDispatcher {

    //-------------------------------------------------------------------------------
    public static PublicMessageDispatcher getInstance() {
        // Creation is guarded by the class lock, so concurrent first calls still produce a single
        // instance.
        synchronized (PublicMessageDispatcher.class) {
            if (sInstance == null)
                sInstance = new PublicMessageDispatcher();
            return sInstance;
        }
    }

    private static PublicMessageDispatcher sInstance;

    /**
     * Held weakly so the static singleton does not keep the listener object reachable; hasListener
     * treats both an unset reference and a cleared one as having no listener.
     */
    private WeakReference<DispatchListener> listenerRef;
    private boolean enabled = true;
    /**
     * Checked by dispatchGift before a session is built; when false, gift messages can still reach
     * the room chat through dispatchToRoom but produce no gift session.
     */
    public boolean canReceiveGift = true;

    //-------------------------------------------------------------------------------
    private PublicMessageDispatcher() {
        super();
    }

    // dispatch parse message
    public void dispatch(PublicMessage msg) {
        // Types that match no case are dropped without any effect.
        switch (msg.type) {

            case 1: {
                dispatchToRoom(msg);
                break;
            }
            case 3: {
                dispatchToRoom(msg);
                break;
            }
            case 4: {
                OnlineUserNumStore.getStore().dispatch(new StoreAction<>(OnlineUserNumStore.OnlineUserNumAction.Update, new OnlineUserNum(msg.num, msg.onlineUsers)));
                break;
            }
            case 8: {
                IKLog.i("PublicMessageManager_GiftMessage", "接收到礼物消息 json= " + JsonUtils.toJson(msg), new Object[0]);

                // With no gift list, a sub_tp of "gpub" sends the message only to the room chat
                // with no gift session; any other message goes to the chat when show_chat is 1 and
                // is always passed to dispatchGift.
                if (CollectionUtils.isEmpty(msg.gifts)) {
                    if (msg.sub_tp != null && !msg.sub_tp.isEmpty() && msg.sub_tp.equals("gpub")) {
                        dispatchToRoom(msg);
                    } else {
                        if (msg.show_chat == 1)
                            dispatchToRoom(msg);
                        dispatchGift(msg);
                    }
                } else {
                    // push multi gifts one by one
                    int size = msg.gifts.size();
                    // The same msg object is reused, and msg.gift is overwritten each round so
                    // dispatchGift builds a session for the current gift, while the chat line is
                    // sent only for the first. For three gifts with show_chat 1 this gives one
                    // dispatchToRoom and three dispatchGift calls, leaving msg.gift set to the
                    // last gift.
                    List<ServerGiftModel> gifts = msg.gifts;
                    for (int i = 0; i < size; i++) {
                        msg.gift = gifts.get(i);
                        if (i == 0 && msg.show_chat == 1)
                            dispatchToRoom(msg);
                        dispatchGift(msg);
                    }
                }

                break;
            }
            case 10: {
                dispatchNonEmpty(msg);
                break;
            }
            case 12: {
                EventHub.getDefault().post(msg);
                EventHub.getDefault().post(new PublicMessageEvent(msg));
                EventHub.getDefault().post(new MessageTypeEvent(msg.type, msg.uid));
                break;
            }
            case 13: {
                dispatchUserMessage(msg);
                break;
            }
            case 14: {
                dispatchGoldCount(msg);
                break;
            }
            case 15: {
                // When the notice switch hides notices, neither the chat line nor the follow hint
                // is delivered.
                if (SwitchConfigManager.INSTANCE.getNoticeHidden())
                    break;

                dispatchToRoom(msg);
                dispatchFollowHint(msg);
                break;
            }
            case 16: {
                dispatchToRoom(msg);
                break;
            }
            case 17: {
                dispatchTitledContent(msg);
                break;
            }
            case 19: {
                dispatchToRoom(msg);
                break;
            }
            case 24:
            case 64: {
                EventHub.getDefault().post(msg.roomUserLevelUpdate);
                break;
            }
            case 25:
            case 32:
            case 33: {
                dispatchToRoom(msg);
                break;
            }
            case 34: {
                dispatchLiveNotice(msg);
                break;
            }
            case 40:
                EventHub.getDefault().post(new RankListRefreshEvent());
                break;
            case 41: {

                try {
                    // These defaults are overwritten before any event is built; any exception
                    // while parsing content skips the event entirely, since the catch does
                    // nothing.
                    int countDown = -1, range = -1, stay = -1;
                    String tip = "";
                    // A used_for of -1 yields the event with countdown, range, tip and stay; any
                    // other value gives a channel-scoped event whose boolean is true only when
                    // used_for is 1.
                    if (msg.used_for == -1) {
                        countDown = new JSONObject(msg.content).optInt("countdown");
                        tip = new JSONObject(msg.content).optString("tip");
                        range = new JSONObject(msg.content).optInt("range");
                        stay = new JSONObject(msg.content).optInt("stay");
                        EventHub.getDefault().post(new AudioChatCountdownEvent(countDown, range, tip, stay));
                    } else {
                        countDown = new JSONObject(msg.content).optInt("countdown");
                        tip = new JSONObject(msg.content).optString("tip");
                        if (msg.used_for == 1)
                            EventHub.getDefault().post(new AudioChatCountdownEvent(msg.channelId, countDown, tip, true));
                        else
                            EventHub.getDefault().post(new AudioChatCountdownEvent(msg.channelId, countDown, tip, false));
                    }

                } catch (Exception e) {

                }
                break;
            }
            case 44: {
                try {
                    // Any failure while reading content drops the message without posting.
                    long startTime = new JSONObject(msg.content).optLong("start_at");
                    String tips = new JSONObject(msg.content).optString("tip");
                    String channelId = new JSONObject(msg.content).optString("channel_name");
                    EventHub.getDefault().post(new VoiceLiveStartEvent(msg.channelId, startTime, tips, channelId));
                } catch (Exception e) {

                }
                break;
            }
            case 45: {
                try {
                    long time = new JSONObject(msg.content).optLong("show_time");
                    EventHub.getDefault().post(new VoiceLiveCountdownEvent(msg.channelId, time));
                } catch (Exception e) {

                }
                break;
            }
            case 46: {
                EventHub.getDefault().post(msg.mGiftPlayLagModel);
                break;
            }
            case 50: {
                if (msg.guardStarEntity != null) {
                    EventHub.getDefault().post(msg.guardStarEntity);
                }
                break;
            }
            case 51: {

                EventHub.getDefault().post(msg.updatePrivilegeInfo);
                break;
            }
            case 53:
            case 54: {
                EventHub.getDefault().post(msg.roomGiftWallUpdate);
                break;
            }
            case 55: {
                EventHub.getDefault().post(msg.roomGiftWallDataRefresh);
                break;
            }
            case 56: {
                EventHub.getDefault().post(msg.roomGiftWallH5Banner);
                break;
            }
            case 58: {
                dispatchToRoom(msg);
                break;
            }
            case 59: {
                EventHub.getDefault().post(msg.billBoardEntity);
                break;
            }
            case 61: {
                EventHub.getDefault().post(msg.roomHintTipModel);
                break;
            }
            case 63: {
                EventHub.getDefault().post(new OpenWebEvent(msg.live_pay_h5_url));
                break;
            }
            case 67: {
                // This type is added to the room chat and then continues into the emoji handling
                // of the next case.
                dispatchToRoom(msg);
                // falls through to the emoji handling
            }
            case 66: {

                // Returning here leaves dispatch just as break would, since nothing follows the
                // switch.
                if (msg.emojiEntity == null) {
                    return;
                }

                // A recipient found in ClubManager's user list gets the emoji itself, through the
                // listener or an event; otherwise dispatchEmoji turns it into a chat message.
                boolean send = ClubManager.getInstance().indexOfUser(msg.emojiEntity.to_uid) != -1;

                if (send) {
                    if (hasListener())
                        listenerRef.get().onEmojiReceived(msg.emojiEntity);
                    else if (!RoomWindowState.getInstance().isHidden()) {
                        EventHub.getDefault().post(new EmojiMsgEvent(msg.emojiEntity));
                    }
                } else {
                    dispatchEmoji(msg.emojiEntity);
                }

                break;
            }
            case 68: {
                dispatchToRoom(msg);
                break;
            }
            case 69: {
                dispatchToRoom(msg);
                break;
            }
            case 70: {
                // Delivered only when the message's uid is the logged-in user's uid.
                if (msg.uid == UserManager.getInstance().getUid()) {
                    dispatchToRoom(msg);
                }
                break;
            }
            case 71: {
                // The background is stored in ClubManager before the event is posted, so
                // subscribers reading it back from ClubManager get the new value.
                ClubManager.getInstance().setRoomBackground(msg.roomBgInfo);
                EventHub.getDefault().post(new RoomBackgroundEvent(msg.roomBgInfo));
                break;
            }
            case 72: {
                dispatchToRoom(msg);
                break;
            }
            case 73: {
                // extObj must hold an Integer; any other type throws ClassCastException out of
                // dispatch.
                HostLevelEvent event = new HostLevelEvent((Integer) msg.extObj);
                EventHub.getDefault().post(event);
                break;
            }
            case 74: {
                dispatchToRoom(msg);
                break;
            }
            case 75: {
                dispatchToRoom(msg);
                break;
            }

        }

    }

    private void dispatchEmoji(EmojiEntity emojiEntity) {
        // Rebuilds the emoji as a type 66 PublicMessage for the chat list; emojiEntity.desc must
        // be non-null, while a missing sender only leaves fromUser unset.
        PublicMessage message = new PublicMessage(emojiEntity.liveId);
        message.content = emojiEntity.desc.content;
        if (emojiEntity.from != null) {
            message.fromUser = emojiEntity.from.mapUserModel();
        }
        message.type = 66;
        message.emoji = emojiEntity.desc.img;
        EventHub.getDefault().post(new EmojiMessageEvent(message));
        // Backed up the same way dispatchToRoom does, but delivered by event instead of through
        // the listener.
        ClubManager.getInstance().backupMessage(message);
    }

    // dispatch not empty messages
    private void dispatchNonEmpty(PublicMessage msg) {
        // Null messages and messages with null or empty content are dropped.
        if (msg != null && !TextUtils.isEmpty(msg.content)) {
            EventHub.getDefault().post(msg);
        }
    }

    /**
     * The listener receives the message only while one is still reachable, but every non-null
     * message is backed up to ClubManager whether or not it was delivered.
     */
    public void dispatchToRoom(PublicMessage msg) {
        if (hasListener()) {
            if (msg!=null && msg.type ==8)
                IKLog.i("PublicMessageManager_GiftMessage_dispatchMsgToRoom","可以刷新",new Object[0]);
            listenerRef.get().onMessageReceived(msg);
        }else {
            if (msg!=null && msg.type == 8)
                IKLog.i("PublicMessageManager_GiftMessage_dispatchMsgToRoom","不可以刷新",new Object[0]);
        }

        if(msg!=null){
            IKLog.i("PublicMessageManagerMessage_dispatchMsgToRoom","备份到ClubManagerInstance",new Object[0]);
            ClubManager.getInstance().backupMessage(msg);
        }
    }

    private void dispatchGift(PublicMessage msg) {
        if (msg == null) {
            IKLog.i("PublicMessageManager_GiftMessage_onGiftReceived","PublicMessage = null",new Object[0]);
            return;
        } else {
            if (msg.type == 8)
            IKLog.i("PublicMessageManager_GiftMessage_onGiftReceived","canReceiveGift = " + canReceiveGift,new Object[0]);
        }

        // Room chat delivery is separate, so turning this off suppresses only gift sessions.
        if (!canReceiveGift) {
            return;
        }

        // GiftTimerManager builds the session from msg, and a null result drops the gift.
        GiftSession giftModel = GiftTimerManager.getInstance()
                .buildSession(msg);

        if (giftModel == null) return;

        if (hasListener()) {
            listenerRef.get().onGiftReceived(msg.liveId, giftModel);
        } else if (!RoomWindowState.getInstance().isHidden()) {
            EventHub.getDefault().post(new GiftReceivedEvent(msg.liveId, giftModel));
        }
    }

    private void dispatchUserMessage(PublicMessage msg) {
        if (msg == null) return;

        // Enter messages without a sender are ignored, and blocked users are matched by nickname.
        UserModel user = msg.fromUser;
        if (user == null) return;

        // 过滤屏蔽用户的进场消息
        if (BlockedUsers.isBlocked(user.nick))
            return;

        // While the room window is hidden, no enter event is posted at all.
        if (RoomWindowState.getInstance().isHidden())
            return;

        // Posted with postSticky, unlike the other events in this class.
        EventHub.getDefault().postSticky(
                new UserEnterEvent(msg.liveId, msg.type, user, msg.eid, msg.content, msg.commonResId, msg.svgaCommonResId, msg.isSvgaResource, msg.vehicleResId)
        );
    }

    private void dispatchFollowHint(PublicMessage msg) {
        if (msg != null && msg.followHintModel != null) {
            EventHub.getDefault().post(msg.followHintModel);
        }
    }

    private void dispatchGoldCount(PublicMessage msg) {
        if (msg == null) return;
        // msg.iu is both written to RoomManager and sent to the gold count store.
        RoomManager.ins().goldCount = msg.iu;
        LiveGoldCountStore.getStore().dispatch(
                new StoreAction<>(LiveGoldCountStore.LiveGoldCountAction.Update, msg.iu)
        );
    }

    private void dispatchTitledContent(PublicMessage msg) {
        if (msg != null && msg.content != null) {
            // The first argument 1 tells this notice apart from the 2 used by dispatchLiveNotice,
            // and this one carries a title and text.
            EventHub.getDefault().post(
                    new RoomNoticeEvent(1, msg.title, msg.content)
            );
        }
    }

    private void dispatchLiveNotice(PublicMessage msg) {
        if (msg != null && msg.roomLiveNotice != null) {
            EventHub.getDefault().post(
                    new RoomNoticeEvent(2, msg.roomLiveNotice)
            );
        }
    }


    public void dispatchJson(JSONObject json) {

        if (json == null) return;

        // The parser returns all public messages in the JSON, and each non-null one is dispatched
        // in list order.
        for (PublicMessage msg : LiveMessageEntityParser.parser(json).publicMessages) {
            if (msg != null) dispatch(msg);
        }

    }


    public void sendMessage(Context context, PublicMessage msg) {
        UserModel user = UserManager.getInstance().getUserModel();
        // Without a user model, login state is reset, reported and broadcast, a login flow starts
        // with the "SESSION_EXPIRE" source, and the message is dropped.
        if (user == null) {
            UserManager.getInstance().resetLogin();
            ChatReporter.reportSessionExpired();
            EventHub.getDefault().post(new LoginStateEvent(true));
            ServiceLocator.get(LoginService.class).startLogin(context, "SESSION_EXPIRE");
            IKLog.i("PublicMessageManager.send() userModel==null, return");
            return;
        }

        // vip 认证
        String vipVerify = RoomManager.ins().getRoomVipVerify();

        // The room's VIP verify URL is applied only when non-empty; otherwise the message keeps
        // whatever value it had.
        if (!TextUtils.isEmpty(vipVerify)) {
            msg.roomVipVerifyUrl = vipVerify;
        }

        // 贵族背景
        ArrayList<String> vipSkin = RoomManager.ins().getRoomVipChatSkin();
        // The room chat skin is used only if its list exists and its first entry is non-empty;
        // otherwise the user's public_chat_skin is used.
        if (CollectionUtils.isEmpty(vipSkin) || TextUtils.isEmpty(vipSkin.get(0))) {
            msg.roomVipChatSkin = user.public_chat_skin;
        } else {
            msg.roomVipChatSkin = vipSkin;
        }

        msg.fromUser = user;
        msg.fs = RoomManager.ins().hasFollowedHost;
        // The sender's own message goes through the same room path as received ones, so it is
        // shown and backed up before the report is made.
        dispatchToRoom(msg);
        ChatReporter.reportMessageSent(msg.content, msg.toUserId, msg.privilege_info);
    }


    public void setListener(DispatchListener listener) {
        // Each call replaces the previous listener; passing null leaves a reference whose get()
        // returns null, which hasListener treats as having no listener.
        listenerRef = new WeakReference<>(listener);
    }

    private boolean hasListener() {
        return listenerRef != null && listenerRef.get() != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    //-------------------------------------------------------------------------------
    public interface DispatchListener {

        /**
         * Receives both incoming room chat messages and the messages this user sends.
         */
        void onMessageReceived(PublicMessage msg);

        /**
         * Called only when canReceiveGift is true and GiftTimerManager built a session.
         */
        void onGiftReceived(String liveId, GiftSession model);

        /**
         * Called only for emojis whose target user is in ClubManager's user list.
         */
        void onEmojiReceived(EmojiEntity emojiEntity);
    }

}
