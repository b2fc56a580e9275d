/*
 * A one-child container whose height is set from outside and animated back by a CountDownTimer,
 * used as a pull-to-refresh header. setHeaderHeight is the single path that changes the height,
 * whether it comes from callers or from timer ticks. It also tracks whether the height has passed
 * the child's measured height and tells the listener when that happens. cancel shrinks the header
 * to the content height, or to zero, and then runs a callback. cancelAll shrinks it to zero and
 * forwards a pending value to the list when the timer finishes.
 */
package com.quavatro.cyvozo.common.widget.refreshlistview;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class ListHeaderView extends ViewGroup {

	private int maxHeaderHeight;
	private int headerHeight;
	private int contentHeight;
	private boolean contentExpanded;
	private boolean pendingExpand = false;
	private int pendingCancelValue = -1;
	private Runnable finishRunnable;
	protected RefreshableListView listView;
	// Tracking animation.
	private int animDistance;
	private int startHeight;

	/**
	 * A cubic ease-out, 1-(1-x)^3, so the animation starts fast and slows at the end; at x=0.5 it
	 * gives 1-0.125=0.875.
	 */
	private static final Interpolator decelerateInterpolator = new Interpolator() {
		public float getInterpolation(float input) {
			float y = (1.0f - input);
			y = y * y * y;
			y = 1.0f - y;
			return y;
		}
	};

	// 0->被展开  1->正在滑下去  2->退到contentHeight位置  3-> 正在滑上去
	int state = 0;

	RefreshableListView.GiftWishUploadImageAdapter headerListener;

	public ListHeaderView(Context context, RefreshableListView listView) {
		super(context);
		this.listView = listView;

		// The 200dp limit is rounded to pixels, for example 200*2+0.5 gives 400 at density 2;
		// setHeaderHeight ignores any larger value.
		maxHeaderHeight = (int) (200 * context.getResources()
				.getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child = getContentView();
		if (child == null)
			return;

		int w = child.getMeasuredWidth();
		int h = child.getMeasuredHeight();

		int headerHeight = getMeasuredHeight();

		// The child's bottom is aligned with the header's bottom, so a header shorter than its
		// content shows only the lower part of the content.
		child.layout(0, headerHeight - h, w, headerHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);

		if (headerHeight < 0)
			headerHeight = 0;

		this.setMeasuredDimension(width, headerHeight);

		View child = getContentView();
		if (child != null) {
			// The measured child height becomes contentHeight, the threshold for expanded and
			// collapsed and the target of cancel.
			child.measure(widthMeasureSpec, heightMeasureSpec);
			contentHeight = child.getMeasuredHeight();
		}
	}

	public void cancel(Runnable runnable) {
		state = 1;

		finishRunnable = runnable;

		// measure duration
		startHeight = headerHeight;
		// If the header is already shorter than its content, the distance becomes the whole
		// height, so the animation goes to zero; for header 300 and content 120 the distance is
		// 180.
		animDistance = startHeight - contentHeight;
		if (animDistance < 0) {
			animDistance = headerHeight;
		}

		// The duration is 3 ms per pixel, capped at 350; a distance of 180 gives 540, which is
		// capped to 350.
		int duration = 3 * animDistance;

		if (duration > 350) {
			duration = 350;
		}
		// start animation

		new ScrollTimer(duration).startScroll();
	}

	public int cancelAll(int type) {
		state = 3;

		if (headerListener != null) {
			headerListener.cancelAll(this);
		}

		// measure duration
		startHeight = headerHeight;
		animDistance = headerHeight;

		// This uses 4 ms per pixel with the same cap, and the duration is returned so callers can
		// time their own work to the collapse.
		int duration = 4 * animDistance;

		if (duration > 350) {
			duration = 350;
		}
		// The stored value is forwarded to the list in onFinish; -1 means nothing is pending.
		this.pendingCancelValue = type;
		// start animation

		new ScrollTimer(duration).startScroll();
		return duration;
	}

	public boolean isFullyExpanded() {
		// The pending flag answers true once and is cleared on the same read.
		if (pendingExpand) {
			pendingExpand = false;
			return true;
		}

		int diff;
		diff = headerHeight - contentHeight;
		return diff >= 0;
	}

	protected View getContentView() {
		if (getChildCount() != 1)
			return null;
		return getChildAt(0);
	}

	@Override
	public void addView(View child) {
		if (getChildCount() > 0)
			throw new IllegalStateException(
					"ListHeaderView can only have one child view");

		super.addView(child);
	}

	public void setHeaderHeight(int height) {

		// A repeated zero is skipped, and a height above the maximum is dropped rather than
		// clamped.
		if (headerHeight == height && height == 0)
			return;

		if (height > maxHeaderHeight)
			return;

		int oldContentHeight = contentHeight;

		headerHeight = height; // set immediately
		if (state == 0) {
			// Each crossing of contentHeight notifies the listener once, and the contentExpanded
			// flag keeps it from firing again until the height crosses back.
			if (height < oldContentHeight && contentExpanded) {
				if (headerListener != null) {
					headerListener.cancelAll(this, false);
				}

				contentExpanded = false;

			} else if (height >= oldContentHeight && !contentExpanded) {

				if (headerListener != null) {
					headerListener.cancelAll(this, true);
				}

				contentExpanded = true;
			}
		} else if (state == 1) {
			// The first height change after cancel moves the state to 2 only when a listener
			// exists; otherwise the state stays 1.
			if (headerListener != null) {
				headerListener.INotificationSideChannel(this);
				state = 2;
			}
		}

		requestLayout();

		// Reaching zero resets the state and the expanded flag, so the next pull starts over.
		if (height == 0) {
			state = 0;
			contentExpanded = false;
		}
	}
	
	


	class ScrollTimer extends CountDownTimer { // ticks every 15 ms

		public ScrollTimer(long millisInFuture) {
			super(millisInFuture, 15);
			inverseDuration = 1.0f / millisInFuture;
		}

		private long startTime;
		private float inverseDuration;

		public void startScroll() {
			startTime = AnimationUtils.currentAnimationTimeMillis();
			start();
		}

		@Override
		public void onFinish() {
			if (pendingCancelValue!=-1) {
				listView.cancelAll(pendingCancelValue);
				pendingCancelValue=-1;
			}
             
			// This sets the exact end height, because the last tick can stop short of it.
			setHeaderHeight((int) (startHeight - 1 * animDistance));
			
			if (finishRunnable != null) {
				// The callback runs on a new background thread, not the UI thread, so it must not
				// touch views directly.
				Thread thread = new Thread(finishRunnable);
				thread.setName("ListHeader-" + System.currentTimeMillis());
				thread.start();
				finishRunnable = null;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			long currentTime = AnimationUtils.currentAnimationTimeMillis();
			// Progress comes from the elapsed animation time, not from millisUntilFinished; for
			// start 300, distance 180 and halfway progress 0.875, the height is
			// (int)(300-157.5)=142.
			float progress = (float) (int) (currentTime - startTime);

			progress = progress * inverseDuration;

			progress = decelerateInterpolator.getInterpolation(progress);

			int newScrollY = (int) (startHeight - progress * animDistance);

			setHeaderHeight(newScrollY);
		}
	}
}
