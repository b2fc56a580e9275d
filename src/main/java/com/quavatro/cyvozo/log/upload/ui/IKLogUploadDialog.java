/*
 * Shows a centered, wrap-content dialog with an animated icon, a progress line and a content line,
 * and tells an optional callback how it was dismissed. Both constructors set up the window,
 * inflate the layout, bind the three views and start the icon's frame animation. The back key
 * reports id 1 and dismisses the dialog. A touch outside the window bounds plus the touch slop
 * reports id 0, and the base Dialog then closes it because touch-outside cancel is on. The
 * callback field is read when each event happens, so it can be set at any time after construction.
 */
package com.quavatro.cyvozo.log.upload.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavatro.cyvozo.log.upload.R;

public class IKLogUploadDialog extends Dialog implements View.OnClickListener {
	private final TextView progressText;
	private final TextView contentText;
	private final ImageView ivIcon;
	private DismissCallback listener;

	/**
	 * resId must name a drawable that inflates to an AnimationDrawable; startIconAnimation casts
	 * it and throws ClassCastException otherwise.
	 */
	public IKLogUploadDialog(Context context, int resId) {
		super(context, R.style.UploadDialog);
		initWindow(context);
		setContentView(R.layout.ik_log_upload_dialog);
		this.ivIcon = (ImageView) this.findViewById(R.id.dialog_log_upload_iv);
		this.progressText = (TextView) this.findViewById(R.id.dialog_log_upload_progress);
		this.contentText = (TextView) this.findViewById(R.id.dialog_log_upload_content);
		startIconAnimation(resId);
	}

	/**
	 * Same as the other constructor, but it always uses the pull-refresh animation resource.
	 */
	public IKLogUploadDialog(Context context) {
		super(context, R.style.UploadDialog);
		initWindow(context);
		setContentView(R.layout.ik_log_upload_dialog);
		this.ivIcon = (ImageView) this.findViewById(R.id.dialog_log_upload_iv);
		this.progressText = (TextView) this.findViewById(R.id.dialog_log_upload_progress);
		this.contentText = (TextView) this.findViewById(R.id.dialog_log_upload_content);
		startIconAnimation(R.drawable.ik_upload_log_pull_refresh);
	}

	public void setDismissCallback(DismissCallback listener) {
		this.listener = listener;
	}

	public void setContent(String content) {
		contentText.setText(content);
	}

	public void setProgress(String progress) {
		progressText.setText(progress);
	}

	/*
	* Hide icon
	* */
	public void hideIcon() {
		// GONE rather than INVISIBLE, so the icon also stops taking layout space; its animation is
		// not stopped.
		ivIcon.setVisibility(View.GONE);
	}

	/*
	* Start the icon's frame animation
	* */
	private void startIconAnimation(int resId) {

		this.ivIcon.setImageResource(resId);

		// getDrawable returns what setImageResource just loaded, so the cast only succeeds for an
		// animation-list resource.
		AnimationDrawable animationDrawable = (AnimationDrawable) this.ivIcon.getDrawable();
		animationDrawable.start();
	}

	protected void initWindow(Context context) {
		setCanceledOnTouchOutside(true);
		getWindow().getAttributes().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		getWindow().getAttributes().y = 0;
		getWindow().setGravity(Gravity.CENTER);
		// The attribute object is changed in place above, and passing it back here makes the
		// window apply the new size, offset and gravity.
		getWindow().setAttributes(getWindow().getAttributes());
		if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Checking for a repeat count of 0 means a held back key notifies the callback
				// once, on its first event.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					if (listener != null) {
						listener.onDismiss(1);
					}
					if (isShowing()) {
						dialog.dismiss();
					}
				}
				// Returning false leaves the key unconsumed, so the Dialog's own back handling
				// still runs after the callback.
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The callback fires before super.onTouchEvent, which is where the base Dialog cancels on
		// an outside touch.
		if (isTouchOutside(this.getContext(), event)) {
			if (listener != null) {
				listener.onDismiss(0);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Coordinates are relative to the window; with a decor width of 300 and a slop of 8, x = 309
	 * or x = -9 counts as outside, but x = 305 does not.
	 */
	public boolean isTouchOutside(Context context, MotionEvent event) {
		Window window = this.getWindow();
		if (window == null) {
			return false;
		}

		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * id is 0 for an outside touch and 1 for the back key.
	 */
	public interface DismissCallback {
		public void onDismiss(int id);
	}

}
