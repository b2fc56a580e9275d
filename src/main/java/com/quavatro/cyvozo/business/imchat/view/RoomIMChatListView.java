/*
 * Room variant of the chat contact list: it reuses IMChatListView's list, shows a room header and
 * title, puts the current room's creator at the top of the list and opens chats as a dialog over
 * the room. setData may add a placeholder contact built from the creator's user model before
 * handing the list to the parent, and openChat is the parent hook that decides how a tapped
 * contact's chat is shown.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.JsonUtils;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomIMChatListView extends IMChatListView {
    public RoomIMChatListView(Context context) {
        super(context);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        findViewById(R.id.imchatlist_head).setVisibility(View.VISIBLE);
        TextView titleView = (TextView)findViewById(androidx.media.R.id.title);
        titleView.setText(R.string.chat_list_title);
        setupRoomStyle();
    }

    /**
     * 将主播插入列表前端
     */
    @Override
    public void setData(List<IChatContact> dataList) {
        UserModel anchor = getRoomCreator();
        // The creator is added only when a live room exists and the creator has a nonzero id that
        // is not the logged-in user's. The list is copied so the caller's list stays unchanged.
        // Example: creator id 42 with list peers [7, 9] gives [42, 7, 9]; if 42 is already
        // present, the copy is passed on unchanged.
        if (anchor != null && anchor.id != 0 && anchor.id != LoginManager.getInstance().getUid()) {
            List<IChatContact> list = new ArrayList<>(dataList);
            boolean inList = false;
            for (IChatContact iChatContact : list) {
                if (iChatContact.getPeer_id() == anchor.id) {
                    inList = true;
                    break;
                }
            }
            if (!inList) {
                IMStackUtil.pushPeer(anchor.id);
                // The placeholder carries only the creator's serialized user model and peer id.
                ChatContact contactItem = new IMChatContactEntity();
                contactItem.setContact_user(JsonUtils.toJson((anchor)));
                contactItem.setPeer_id(anchor.id);
                list.add(0, contactItem);
            }
            super.setData(list);
            return;
        }
        super.setData(dataList);
    }

    private UserModel getRoomCreator() {
        LiveModel liveModel = RoomManager.ins().currentLive;
        if (liveModel == null) {
            return null;
        }
        return liveModel.creator;
    }

    @Override
    protected void openChat(UserModel user, IChatContact contactItem, int position) {
        // The same uid fallback as the greeting list is used. The chat then opens as a dialog over
        // the current Activity, so this view's context must be an Activity.
        if (user != null && user.id == 0) {
            try {
                JSONObject object = new JSONObject(contactItem.getContact_user());
                user.id = object.optInt("uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.clickedPosition = position;
        Activity activity = (Activity) getContext();
        DMGT.showChatDialog(activity, user, 1, false, "mess_list", "newlist", "");
    }

    @Override
    protected boolean isGuideDisabled() {
        // Always true, so this list variant turns the guide off.
        return true;
    }
}
