/*
 * Shows a popup over a host's anchor view for pushed room messages, which arrive on the main
 * thread once subscribe registers with the event hub. Each push builds a message and shows the
 * popup. If the host's content view is visible, it is raised 60 dp. A four-second timer then
 * dismisses the popup. Dismissal by the timer or by a hide or clear event lowers the content view
 * again through the popup's dismiss listener. release unregisters, cancels timers and animators
 * and drops references, and because host becomes null, later events show nothing.
 */
package com.galleza.lovepiggy;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRoomMsgShow;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;
import com.quavatro.cyvozo.room.msg.ui.view.RoomMsgContentView;
import com.quavatro.cyvozo.room.msg.ui.view.RoomMsgPopView;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class RoomMsgPopManager {

	RoomMsgPopView popView;
	/**
	 * Holds the current auto-dismiss timer, which is replaced on each show so only the latest
	 * message's countdown runs.
	 */
	rx.Subscription contentSubscription;
	RoomPopHost host;
	/**
	 * Collects every timer subscription made, and release unsubscribes them all together.
	 */
	private List<rx.Subscription> subscriptions;
	private RoomMsgContentView contentView;

	private ValueAnimator showAnimator;
	private ValueAnimator hideAnimator;

	/**
	 * Tracks whether the content view is currently raised, and slide uses it to skip repeated
	 * moves in the same direction.
	 */
	private boolean raised = false;

	public RoomMsgPopManager(RoomPopHost host)
	{
		this.host = host;
		subscriptions = new ArrayList();
	}

	public void subscribe()
	{
		if (!EventHub.getDefault().isRegistered(this))
			EventHub.getDefault().register(this);
	}

	public void release()
	{
		if (EventHub.getDefault().isRegistered(this))
			EventHub.getDefault().unregister(this);
		// With host cleared, any event arriving after release fails the guard in show and does
		// nothing.
		host = null;
		if (!CollectionUtils.isEmpty(subscriptions))
		{
			for (rx.Subscription s : subscriptions)
			{
				s.unsubscribe();
			}
			subscriptions.clear();
		}
		dismiss();
		if(showAnimator!=null) {
			if(showAnimator.isRunning()) {
				showAnimator.cancel();
			}
			showAnimator = null;
		}

		if(hideAnimator!=null) {
			if(hideAnimator.isRunning()) {
				hideAnimator.cancel();
			}
			hideAnimator = null;
		}
		popView = null;
		contentView = null;
	}

	public void onEventMainThread(PushModel e)
	{
		IMRoomPopMsg msg = IMRoomPopMsg.buildRoomPopMsg(e);
		show(msg);
	}

	private void show(IMRoomPopMsg msg)
	{
		if (msg == null)
			return;
		// Shows nothing when the host, its activity or its anchor is missing, when the activity is
		// finishing, or when the host has disabled popups.
		if (host != null && host.getActivity() != null && host.getAnchorView() != null && !host.getActivity().isFinishing())
		{
			if (!host.isPopEnabled())return;
			// The popup is built lazily once and reused for later messages, so the dismiss
			// listener is attached only once.
			if (popView == null)
			{
				popView = new RoomMsgPopView(host.getActivity());
				popView.setOnDismissListener(new PopupWindow.OnDismissListener()
				{
					@Override
					public void onDismiss()
					{
						if (contentView != null && contentView.getVisibility() == View.VISIBLE)
						{
							slide(false);
						}
					}
				});
			}
			popView.showMsg(msg);
			popView.show(host.getAnchorView());
			// Raises the content view by 60 dp, and slide ignores the call if it is already
			// raised.
			if (contentView != null && contentView.getVisibility() == View.VISIBLE)
			{
				slide(true);
			}
			scheduleTimeout();

			trackShow(host.getLiveId(), host.getShowId());
		}
	}

	public void onEventMainThread(RoomPopHideEvent e)
	{
		dismiss();
	}

	public void dismiss()
	{
		if (popView != null)
		{
			popView.dismiss();
		}
	}

	private void scheduleTimeout()
	{
		// Cancelling the old timer restarts the countdown, so each new message gets a full four
		// seconds.
		if (contentSubscription != null)
		{
			contentSubscription.unsubscribe();
			contentSubscription = null;
		}
		contentSubscription = rx.Observable.timer(4, TimeUnit.SECONDS)
				.observeOn(UiSchedulers.mainThread())
				.subscribe(l -> this.onTimeout(l));
		subscriptions.add(contentSubscription);
	}

	private void onTimeout(Long aLong)
	{
		dismiss();
	}

	public void onEventMainThread(RoomPopClearEvent event)
	{
		dismiss();
	}

	private void trackShow(String live_id, String show_id)
	{
		TrackRoomMsgShow trackRoomMsgShow = new TrackRoomMsgShow();
		trackRoomMsgShow.show_id = show_id;
		trackRoomMsgShow.live_id = live_id;
		Trackers.getInstance().sendTrackData(trackRoomMsgShow);
	}

	public static void noop(){
	}

	/**
	 * contentview 的引用。
	 *
	 * @param contentView
	 */
	public void setContentView(RoomMsgContentView contentView) {
		this.contentView = contentView;
	}

	public boolean isShowing() {
		return popView != null && popView.isShowing();
	}

	public void slide(boolean isNew) {
		// raised flips as soon as an animation starts, so a second call in the same direction
		// returns before creating or restarting an animator.
		if (isNew == raised) {
			return;
		}
		if (contentView != null && contentView.getVisibility() == View.VISIBLE) {
			float contentY = contentView.getTranslationY();
			if (isNew) {
				//up
				if (showAnimator == null) {
					// Each animator is built once from the translation seen on its first use and
					// then reused. For example, starting at 0, the up animator runs 0 to -60 dp,
					// and the first down animator then runs from -60 dp back to 0, each over 200
					// ms.
					int height = DisplayUtils.dp2px(60);
					showAnimator = ValueAnimator.ofFloat(contentY, contentY - height);
					showAnimator.setDuration(200);
					showAnimator.setInterpolator(new LinearInterpolator());
					showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							// This check covers animation frames that run after release has
							// cleared contentView.
							if (contentView != null) {
								contentView.setTranslationY((float) animation.getAnimatedValue());
							}
						}
					});
				}
				showAnimator.start();
				raised = true;
			} else {
				if (hideAnimator == null) {
					int height = DisplayUtils.dp2px(60);
					hideAnimator = ValueAnimator.ofFloat(contentY, contentY + height);
					hideAnimator.setDuration(200);
					hideAnimator.setInterpolator(new LinearInterpolator());
					hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							if (contentView != null) {
								contentView.setTranslationY((float) animation.getAnimatedValue());
							}
						}
					});
				}
				hideAnimator.start();
				raised = false;
			}
		}
	}
}
