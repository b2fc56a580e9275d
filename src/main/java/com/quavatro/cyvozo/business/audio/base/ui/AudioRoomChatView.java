/*
 * Chat input panel of an audio room, built from room_chat. On send it checks RoomManager's
 * forbid-chat flag and replay rate limit, builds a PublicMessage, hands it to
 * PublicMessageDispatcher, may send a first-charge reminder, then clears the box. Replying from a
 * user card sets targetUser, opens the input through the fragment and prefills "@nick" plus two
 * spaces; the private-chat action opens a direct-message dialog instead. targetUser is shared
 * between onReply, sendMessage and clearInput, and setRoomId must be called before sending, since
 * every message is built with roomId.
 */
package com.quavatro.cyvozo.business.audio.base.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galleza.lovepiggy.ChatSendTracker;
import com.galleza.lovepiggy.FirstChargeManager;
import com.galleza.lovepiggy.PublicMessageDispatcher;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.ToastUtils;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.base.AudioRoomBaseFragment;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.tracker.Trackers;

public class AudioRoomChatView extends CustomBaseViewLinear
        implements View.OnClickListener, RoomUserInfoBaseDialog.UserActionListener, TextWatcher {

    /**
     * 聊天板
     */
    protected View chatView;
    /**
     * 输入框
     */
    protected EditText inputEdit;

    protected Button sendButton;
    /**
     * 对话框管理者对象
     */
    protected AudioRoomBaseFragment fragment;
    /**
     * 房间号
     */
    protected String roomId;

    /**
     * 艾特目标用户
     */
    protected UserModel targetUser = null;

    /**
     * Last prefix written by setInputPrefix, including its two trailing spaces. clearInput does
     * not reset it.
     */
    protected String pendingText = "";

    /**
     * Attached unchanged to every message sent from the send button.
     */
    private PrivilegeModel privilegeModel;

    public AudioRoomChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 对话框管理者
     */
    public void setRoomDialog(AudioRoomBaseFragment fragmentc) {
        this.fragment = fragmentc;
    }

    /**
     * 房间号
     */
    public void setRoomId(String id) {
        this.roomId = id;
    }

    @Override
    public void initViews() {
        inputEdit = (EditText) findViewById(R.id.edittext_chat);
        inputEdit.addTextChangedListener(this);
        inputEdit.setHint(R.string.room_chat_text_hint);
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        chatView = findViewById(R.id.view_chat);
    }

    /**
     * 获取文本
     */
    public String getInputText() {
        // Before initViews the text is empty. The "@nick" prefix is part of the returned text
        // because setInputPrefix writes it into the box itself.
        String text = inputEdit != null ? inputEdit.getText().toString() : "";
        if (targetUser == null || TextUtils.isEmpty(pendingText)) {
            return text;
        }
        return text;
    }

    /**
     * 清理聊天栏输入框
     */
    public void clearInput() {
        // Emptying the box triggers afterTextChanged, which restores the hint. Dropping targetUser
        // stops the next message being addressed to the previous user.
        inputEdit.setText("");
        targetUser = null;
    }

    /**
     * 设置前缀， 方便做艾特
     */
    protected void setInputPrefix(String prefix) {
        // For a nick "Ann" the text becomes "@Ann  ", length 6, and the cursor is placed at
        // position 6, after the spaces. An exception from setSelection is printed and not
        // rethrown.
        pendingText = prefix + "  ";
        inputEdit.setText(pendingText);

        try {
            inputEdit.setSelection(pendingText.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPrivilegeModel(PrivilegeModel privilege_info) {
        this.privilegeModel = privilege_info;
    }


    /**
     * @ 目标
     */
    public void mentionTarget() {
        if (targetUser == null) {
            return;
        }
        setInputPrefix("@" + targetUser.nick);
    }

    /**
     * 关闭聊天界面
     */
    public void hideKeyboard() {
        // mContext must be an Activity, or the cast throws ClassCastException.
        hideSoftInput((Activity) mContext, inputEdit.getWindowToken());
    }

    /**
     * 打开聊天界面
     */
    public void showKeyboard() {
        showKeyboard(mContext, inputEdit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_send) {
            // Forbid type 1 shows the room message, type 2 the platform-manager message, and any
            // other type a generic one. Nothing is sent and the typed text stays in the box.
            if (RoomManager.ins().isForbidChat) {
                IKLog.d("AudioRoomChatView.onClick---forbidChat", "" + RoomManager.ins().forbidChatByType);
                ToastUtils.show(ResUtils.getString(RoomManager.ins().forbidChatByType == 1 ? R.string.room_live_forbidchat :
                        RoomManager.ins().forbidChatByType == 2 ? R.string.room_live_forbidchat_by_platform_manager : R.string.room_live_forbidchat_other));
                return;
            }
            final String msg = getInputText();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // Text made only of whitespace, such as three spaces, is not sent and stays in the
            // box.
            if (msg.trim().isEmpty()) {
                return;
            }
            if (RoomManager.ins().isPlayerRoomChat) {
                //在播放回放时有频率控制聊天 直接在界面拦截掉不让其发出
                if (-1 != RoomManager.ins().lastChatTime && System.currentTimeMillis() - RoomManager.ins().lastChatTime <= RoomManager.ins().chatFreq * 1000) {
                    ToastUtils.show(ResUtils.getString(R.string.room_live_chattoofast));
                    return;
                }

                //过了检查,记录时间
                RoomManager.ins().lastChatTime = System.currentTimeMillis();
            }
            // The message is sent before clearInput because sendMessage still reads targetUser,
            // which clearInput resets.
            sendMessage(msg, privilegeModel);
            //发送"首充提醒"
            if (FirstChargeManager.INSTANCE.shouldShowFirstChargeTip()) {
                RoomManager.ins().sendRemindFirstCharge(ResUtils.getString(R.string.str_first_charge_room_chatter_first));
            }
            clearInput();
        }
    }

    /**
     * 执行消息发送
     *
     * @param msg 聊天内容
     */
    protected void sendMessage(String msg, PrivilegeModel privilege_info) {
        // Always type 1 and marked local. toUserId is set only when a target user exists, and the
        // content is the same text either way.
        PublicMessage message = new PublicMessage(roomId);
        message.type = 1;
        message.isLocalMessage = true;
        if (targetUser != null) {
            message.toUserId = targetUser.id;
            message.content = msg;
        } else {
            message.content = msg;
        }
        message.privilege_info = privilege_info;
        PublicMessageDispatcher.getInstance().sendMessage(this.getContext(), message);
        // Sending is tracked against RoomManager's current live.
        ChatSendTracker.track(RoomManager.ins().currentLive);
    }

    /**
     * 点击头像调用
     */
    @Override
    public void onReply(UserModel userModel) {
        // A null model leaves the target cleared and opens nothing. The input is shown through the
        // fragment first, then prefilled with the mention.
        targetUser = userModel;
        if (targetUser == null)
            return;
        if (null != fragment) {
            fragment.showChatInput();
        }
        mentionTarget();
    }

    /**
     * 点击聊天盘空白处
     */
    public void resetTargetIfEmpty() {
        // Only an empty box drops the target; any typed text, including a leftover mention, keeps
        // it. The event-bus unregister runs only if this view is registered.
        if (!TextUtils.isEmpty(getInputText())) {
            return;
        }
        targetUser = null;

        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(AudioRoomChatView.this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (inputEdit != null) {
            // Removes the watcher added in initViews.
            inputEdit.removeTextChangedListener(this);
        }
    }

    @Override
    public void onPrivateChat(UserModel model) {
        if (model == null) {
            return;
        }
        // The entry is tracked with the target's uid and the "live_user_card" source before the
        // chat dialog opens. getContext must be an Activity for the cast.
        TrackMessEnter enter = new TrackMessEnter();
        enter.obj_uid = String.valueOf(model.id);
        enter.enter = "live_user_card";
        Trackers.getInstance().sendTrackData(enter);

        DMGT.showChatDialog((Activity) getContext(), model, 1, false, "", "mess", "live");
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_chat;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whenever the box becomes empty, by typing or by clearInput, the hint is set again.
        if (TextUtils.isEmpty(s)) {
            if (inputEdit != null) {
                inputEdit.setHint(R.string.room_chat_text_hint);
            }
        }
    }
}
