/*
 * Builds the pop-up message shown inside a live room, from one of two sources. A push goes through
 * buildRoomPopMsg(PushModel), which filters on sender and on the link's tab. getUnreadMsg picks an
 * unread chat or greet contact and passes it to buildRoomPopMsg(IChatContact). Every builder
 * returns null when nothing should pop, so callers must handle null. Every non-null result has
 * peerType 1.
 */
package com.quavatro.cyvozo.room.msg.model;

import android.text.TextUtils;

import com.galleza.lovepiggy.ChatUnreadManager;
import com.galleza.lovepiggy.ImageUrlUtils;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.SettingsStore;
import com.galleza.lovepiggy.UrlRouter;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.UserUtils;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.imchat.adapter.IMChatListAdapter;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContentLastMsg;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 直播间蹦屏消息model
 */

public class IMRoomPopMsg implements ProguardKeep {
    /**
     * Possible values of the "tab" query parameter in a push link: chat, greet and newcomer.
     */
    public final static String PEERTYPE_CHAT = "1";
    public final static String PEERTYPE_GREET = "2";
    public final static String PEERTYPE_NEWCOMER ="3";

    public int peerType;
    public long userId;
    public PushModel.Alert alert;
    /**
     * True only for pushes whose link has tab 3. The view uses it to show a fixed icon and to open
     * the newcomer list instead of a user profile.
     */
    public boolean isNewcomerMsg = false;

    /**
     * 决策并构造直播间蹦屏消息体
     */
    public static IMRoomPopMsg buildRoomPopMsg(PushModel model) {
        // Drops pushes that have no alert and pushes the current user sent to themselves.
        if (model == null || model.alert == null || model.sender == UserSession.getInstance().getUid()) {
            return null;
        }

        IMRoomPopMsg roomMsg = new IMRoomPopMsg();
        // A link whose tab is 1 or 3 always pops. Tab 2 pops only while the greet remind setting
        // is on, and it defaults to on. Any other tab, or no tab at all, returns null.
        String tab = UrlRouter.getQueryParam(model.link, "tab");
        if (PEERTYPE_CHAT.equals(tab)) {
            roomMsg.peerType = 1;
        } else if (PEERTYPE_GREET.equals(tab) && SettingsStore.get("IMCHAT_GREET_REMIND_SWITCH", true).getValue()) {
            roomMsg.peerType = 1;
        } else if (PEERTYPE_NEWCOMER.equals(tab)) {
            roomMsg.peerType = 1;
            roomMsg.isNewcomerMsg = true;
        } else {
            return null;
        }

        roomMsg.alert = model.alert;
        roomMsg.userId = model.sender;
        return roomMsg;
    }

    /**
     * Returns null at once when the global unread count is zero or below. Otherwise it picks one
     * contact and builds the message from it.
     */
    public static IMRoomPopMsg getUnreadMsg() {
        if (ChatUnreadManager.getInstance().getUnreadCount() <= 0) {
            return null;
        }

        IChatContact lastUnreadContact = null;
        // Takes the first chat contact in the manager's list order that has unread messages.
        if (!ListUtils.isEmpty(IMChatStatisticsManager.getInstance().getContacts())) {
            for (IChatContact item : IMChatStatisticsManager.getInstance().getContacts()) {
                if (item.getUnread_count() > 0) {
                    lastUnreadContact = item;
                    break;
                }
            }
        }

        if (!ListUtils.isEmpty(IMChatStatisticsManager.getInstance().getGreetContacts())) {
            for (IChatContact item : IMChatStatisticsManager.getInstance().getGreetContacts()) {
                if (item.getUnread_count() <= 0) {
                    continue;
                }

                // Skips greet contacts that are not newer than the chat pick and takes the first
                // one that is. Example: a chat pick with time 100 and unread greet contacts at
                // times 90 then 120 gives the contact at 120.
                if (lastUnreadContact == null || item.getUpdate_time() > lastUnreadContact.getUpdate_time()) {
                    lastUnreadContact = item;
                    break;
                }
            }
        }

        // If neither list had an unread contact, this is null and the overload returns null.
        return buildRoomPopMsg(lastUnreadContact);
    }

    /**
     * Builds a message from a chat contact, using its user for title and avatar and its last
     * message for the body.
     */
    public static IMRoomPopMsg buildRoomPopMsg(IChatContact chatContact) {
        if (chatContact == null) {
            return null;
        }

        UserModel userModel;
        IMChatContentLastMsg lastMsg;
        try {
            // Any exception while converting the contact makes the whole build return null.
            userModel = IMChatContactEntity.getContact_user_bean(chatContact);
            lastMsg = IMChatContactEntity.getLast_msg_bean(chatContact);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        if (userModel == null) {
            return null;
        }

        String popUserName = UserUtils.formatName(userModel.nick, userModel.id);
        IMRoomPopMsg imRoomPopMsg = new IMRoomPopMsg();
        imRoomPopMsg.alert = new PushModel.Alert();
        imRoomPopMsg.alert.title = popUserName;
        // Rewrites portrait on the returned user model in place with a URL scaled to 100, and only
        // when a portrait is present.
        if (!TextUtils.isEmpty(userModel.portrait)) {
            userModel.portrait = ImageUrlUtils.getScaledUrl(userModel.portrait, 100);
        }
        imRoomPopMsg.alert.image = userModel.portrait;
        imRoomPopMsg.alert.body = IMChatListAdapter.getLastMsgText(lastMsg);
        imRoomPopMsg.userId = userModel.id;
        // The same chat peer type 1 as for pushes; the peer's id is userId.
        imRoomPopMsg.peerType = 1;
        return imRoomPopMsg;
    }
}
