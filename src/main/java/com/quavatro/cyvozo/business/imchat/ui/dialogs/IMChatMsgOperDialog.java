/*
 * Shows a bottom-anchored action menu for one message entity, with save, copy, delete and cancel
 * rows. A click on any of these four runs onClick, which maps the view id to a ClickItemType and
 * passes it, the dialog and the entity to the listener set through setClickOperListener, then
 * dismisses. showItems only makes chosen rows visible and never hides any; setTextColor recolours
 * the four clickable rows together.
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
import android.widget.TextView;

import androidx.annotation.IntegerRes;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.entity.UiMessageEntity;

/**
 * 消息长按后的弹出操作
 */

public class IMChatMsgOperDialog extends Dialog implements View.OnClickListener {

	private TextView saveView;
	private TextView copyView;
	private TextView cancelView;
	private TextView deleteView;
	private OperListener listener;
	protected UiMessageEntity entity;

	/**
	 * 点击clicktype 对应的id
	 */
	public enum ClickItemType {
		SAVE(R.id.txt_save),
		COPY(R.id.txt_copy_content),
		DELETE(R.id.txt_delete),
		/**
		 * LINE maps to a divider view; showItems can reveal it, but the constructor sets no click
		 * listener on it.
		 */
		LINE(R.id.line_copy_content),
		CANCEL(R.id.txt_cancel),
		UNKNOWN(0);
		/**
		 * View id this type maps to; getType compares clicked view ids against it.
		 */
		@IntegerRes
		int id;

		ClickItemType(int id) {
			this.id = id;
		}

		/**
		 * Scans values() in declaration order and returns the first type whose id equals the given
		 * one; for example R.id.txt_copy_content returns COPY, and any id not listed returns
		 * UNKNOWN.
		 */
		public static ClickItemType getType(int id) {
			for (int i = 0; i < ClickItemType.values().length; i++) {
				if (ClickItemType.values()[i].id == id) {
					return ClickItemType.values()[i];
				}
			}
			return ClickItemType.UNKNOWN;
		}
	}

	public IMChatMsgOperDialog(Context context, UiMessageEntity entity) {
		super(context, R.style.BottomShowDialog);
		this.entity = entity;
		setContentView(R.layout.dialog_chatmsg_oper);

		Window window = this.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setBackgroundDrawable(new ColorDrawable());
		params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setGravity(Gravity.BOTTOM);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);

		deleteView = (TextView) findViewById(R.id.txt_delete);
		deleteView.setOnClickListener(this);

		copyView = (TextView) findViewById(R.id.txt_copy_content);
		copyView.setOnClickListener(this);

		cancelView = (TextView) findViewById(R.id.txt_cancel);
		cancelView.setOnClickListener(this);

		saveView = (TextView) findViewById(R.id.txt_save);
		saveView.setOnClickListener(this);
	}

	public void setTextColor(int color) {
		saveView.setTextColor(color);
		copyView.setTextColor(color);
		cancelView.setTextColor(color);
		deleteView.setTextColor(color);
	}

	/**
	 * 显示指定的条目
	 */

	public void showItems(ClickItemType... types) {
		for (ClickItemType type : types) {
			// Looks the id up in the dialog's content view; types whose id has no view there are
			// skipped.
			View view = findViewById(type.id);
			if (view != null) {
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 设置点击监听
	 */
	public void setClickOperListener(OperListener value) {
		this.listener = value;
	}

	public interface OperListener {
		void onOper(ClickItemType type, Dialog dialog, UiMessageEntity entity);
	}

	@Override public void onClick(View v) {
		if (listener != null) {
			listener.onOper(ClickItemType.getType(v.getId()), this, entity);
		}
		// Runs after the listener call and also when no listener is set, so every click on a wired
		// row closes the dialog.
		dismiss();
	}
}
