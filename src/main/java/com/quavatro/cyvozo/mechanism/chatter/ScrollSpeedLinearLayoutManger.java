/*
 * Controls how fast smooth scrolling runs in a linear layout. Each smoothScrollToPosition call
 * builds a LinearSmoothScroller whose time per pixel comes from the speed field divided by screen
 * density. Calling updateSpeed replaces the default speed, and later scrolls use the new value.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager;

public class ScrollSpeedLinearLayoutManger extends SafeLinearLayoutManager {
	/**
	 * Milliseconds per pixel before dividing by density. At density 3 the default gives 0.03 / 3 =
	 * 0.01 ms per pixel.
	 */
	private float speed = 0.03f;
	private Context context;

	// 通过设置滑动类，来改变文字滑动时间
	public ScrollSpeedLinearLayoutManger(Context context) {
		super(context);
		this.context = context;
	}

	public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
		super(context, orientation, reverseLayout);
		this.context = context;
	}

	@Override
	public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

		LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

			@Override
			public PointF computeScrollVectorForPosition(int targetPosition) {
				return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
			}

			@Override
			public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
				return speed / displayMetrics.density;
			}
		};
		linearSmoothScroller.setTargetPosition(position);
		// A position of -1 builds the scroller but never starts it.
		if(position!=-1) {
			startSmoothScroll(linearSmoothScroller);
		}
	}

	public void updateSpeed() {
		// Density cancels out afterwards: at density 3, speed becomes 0.6, and 0.6 / 3 gives 0.2
		// ms per pixel on any screen.
		speed = context.getResources().getDisplayMetrics().density * 0.2f;
	}

}
