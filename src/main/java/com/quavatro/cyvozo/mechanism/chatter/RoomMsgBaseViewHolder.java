/*
 * Shows one public room chat message and acts on taps on its text. initViews sets up the content
 * TextView, and bind casts its data to PublicMessage and passes it to bindMessage. bindMessage
 * stores the message in publicMessage and colours the text by the sender's gender. The click and
 * long-click handlers read that same field. A tap opens a user-info dialog for the sender, and a
 * long press posts an event that carries the sender's display nick.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import com.galleza.lovepiggy.BlockedUsers;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galleza.lovepiggy.ChatWidthLimits;
import com.galleza.lovepiggy.MainLooperMessageBus;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.ChatTextStyler;
import com.galleza.lovepiggy.setExclusiveCheckable;
import com.galleza.lovepiggy.SafeDialogs;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;

public class RoomMsgBaseViewHolder extends MsgBaseViewHolder implements View.OnLongClickListener {

	public static int layoutId = R.layout.cell_room_publicchat;
	
	protected TextView contentView;
	
	/**
	 * Replaced on every bind, even with null. Both click handlers return early when this field or
	 * its fromUser is null.
	 */
	protected PublicMessage publicMessage;
	
	protected boolean highlighted = false;
	protected String text = "";
	
	protected String tag;
	
	@Override
	public void bind(Object data, int position) {
		// The cast is unchecked, so data of any other type throws ClassCastException.
		bindMessage((PublicMessage)data, position);
	}
	
	public RoomMsgBaseViewHolder(View root) {
		super(root);
	}
	
	public RoomMsgBaseViewHolder(View root, String tag) {
		this(root);
		this.tag = tag;
	}


	@Override
	protected void initViews() {
		this.contentView = (TextView) findView(R.id.txt_chat_content);
		// A mask of 0 turns off automatic link detection in the text.
		this.contentView.setAutoLinkMask(0);
        this.contentView.setOnClickListener(this);
		// The size is in raw pixels, taken straight from getTextSize.
		this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize());
        int width = this.getMaxWidth();
        contentView.setMaxWidth(width);
		contentView.setOnLongClickListener(this);
	}

	int getMaxWidth() {
		return ChatWidthLimits.getMaxWidth();
	}

	@Override
	public void bindMessage(PublicMessage msg, int pos) {
		super.bindMessage(msg, pos);
		// The size is applied again on each bind, so a row that is reused picks up the current
		// value.
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize());
		
		// This is stored before the null checks, so a null message still clears the previous one,
		// and taps then do nothing.
		publicMessage = msg;
		
		if(msg == null) {
			return;
		}
		if(msg.fromUser == null) {
			return;
		}
		
		// 根据用户性别设置不同的字体颜色...
		if (msg.fromUser.gender == 1) {
			contentView.setTextColor(maleTextColor);
		} else {
			contentView.setTextColor(femaleTextColor);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() != R.id.txt_chat_content) {
			return;
		}
		if(publicMessage == null) {
			return;
		}
		if(publicMessage.fromUser == null) {
			return;
		}
		if(itemView == null) {
			return;
		}
		if(itemView.getContext() == null) {
			return;
		}
		
		RoomUserInfoBaseDialog dialog = null;
		// The room creator gets MyRoomUserInfoDialog, and everyone else gets RoomUserInfoDialog.
		if (RoomManager.isCreator()) {
			// The cast requires the item view's context to be an Activity.
			dialog = new MyRoomUserInfoDialog((Activity) itemView.getContext());
		} else {
			dialog = new RoomUserInfoDialog((Activity) itemView.getContext());
		}
		dialog.setUser(publicMessage.fromUser, true, null, "");
		// The manager's privateChatListener takes precedence over defaultListener whenever it is
		// set.
		if (RoomManager.ins().privateChatListener == null) {
			dialog.setActionListener(defaultListener);
		} else {
			dialog.setActionListener(RoomManager.ins().privateChatListener);
		}
		
		// The dialog is posted as the payload of message 3036 before it is shown.
		MainLooperMessageBus.getInstance().post(3036, 0, 0, dialog);
		SafeDialogs.showSafely(dialog);
	}
	
	private RoomUserInfoBaseDialog.UserActionListener defaultListener;
	
	private boolean blocked = false;
	
	@Override
	public boolean onLongClick(View v) {
		if(publicMessage == null) {
			return false;
		}
		if(publicMessage.fromUser == null) {
			return false;
		}
		if(itemView == null) {
			return false;
		}

		// Returning false leaves the long press unconsumed when the sender's nick is blocked.
		if(publicMessage.fromUser != null && BlockedUsers.isBlocked(publicMessage.fromUser.nick)) {
			return false;
		}
		
		try {
			String txt = CommonUiUtils.getDisplayNick(publicMessage.fromUser.nick, publicMessage.fromUser.id);

			EventBusWrapper.getDefault().post(new setExclusiveCheckable(txt));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or posting the event reports the press as unhandled.
			return false;
		}

		// Returning true consumes the long press, so Android does not also deliver a click
		// afterwards.
		return true;
	}
	
	protected int getTextSize() {
		return ChatTextStyler.getChatTextSize();
	}

}
