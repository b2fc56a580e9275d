/*
 * Builds a bottom-anchored dialog that adds one clickable row per ChannelItem to the ll_root
 * container and a cancel text that closes it. Each row holds its item as its tag, so a click on a
 * row hands the dialog and that item to the item's CancelAction. Item ids come from the static
 * counter nextId, which is shared by every ChannelItem.
 */
package com.quavatro.cyvozo.business.imchat.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.ui.view.IMChatListItemView;

/**
 * 聊天列表 item 的点击对话框
 */
public class IMChatListConfirmDialog extends Dialog implements View.OnClickListener {

	/**
	 * Shared by all dialogs for the life of the process; each new ChannelItem takes the current
	 * value, then increments it, so ids run 1, 2, 3… in construction order.
	 */
	public static int nextId = 1;

	public IMChatListConfirmDialog(Context context, ChannelItem... items) {
		super(context, R.style.BottomShowDialog);
		setContentView(R.layout.dialog_delete_confirm);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// An empty ColorDrawable gives the window a transparent background; bottom gravity and
		// wrap height make the dialog sit as a sheet at the screen's bottom.
		window.setBackgroundDrawable(new ColorDrawable());
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		TextView txt = (TextView) findViewById(R.id.txt_cancel);
		txt.setOnClickListener(this);
		//添加的dialog每个元素的id必须有区别
		for (ChannelItem item : items) {
			IMChatListItemView view = new IMChatListItemView(context);
			view.setTag(item);
			view.setmStr(item.label);
			view.setId(item.id);
			view.setOnClickListener(this);
			((LinearLayout) findViewById(R.id.ll_root)).addView(view);
		}
	}

	@Override public void onClick(View v) {
		// The tag is checked first, so rows are told apart from the cancel text by their tag, not
		// their id; this branch does not dismiss, so the action decides whether the dialog closes.
		if (v.getTag() != null && v.getTag() instanceof ChannelItem) {
			ChannelItem item = (ChannelItem) v.getTag();
			item.action.onCancel(this, item);
		} else if (v.getId() == R.id.txt_cancel) {
			IMChatListConfirmDialog.this.dismiss();
		}
	}

	/**
	 * 对话框中的单个 Item
	 */
	public static class ChannelItem {
		public int id;
		public String label;
		public CancelAction action;

		public ChannelItem() {
			id = nextId++;
		}
	}

	public interface CancelAction {
		void onCancel(Dialog dialog, Object value);
	}

}
