/*
 * Row of page-indicator dots: setCount rebuilds one child view per page backed by a copy of the
 * indicator drawable, and setSelectedIndex marks just one of them selected so the drawable can
 * show its selected state. The drawable's intrinsic size fixes every dot's size, both in the
 * layout params and again in onMeasure.
 */
package com.quavatro.cyvozo.base.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.base.ui.R;

public class SlidingIndicator extends LinearLayout {

	private LayoutInflater inflater;
	private View[] indicators;
	private int count;
	private int selectedIndex;
	private Drawable indicatorDrawable = new ColorDrawable(); // default
	private int indicatorMargin = 0;
	private int indicatorSize = 0;

	public SlidingIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.indicator);
		Drawable drawable = a.getDrawable(R.styleable.indicator_indicator_drawable);
		if(drawable != null) indicatorDrawable = drawable;
		indicatorMargin = (int) a.getDimension(R.styleable.indicator_indicator_margin, 0);
		// The dot-size dimension doubles as the default margin when the attribute is absent or 0.
		indicatorSize = context.getResources().getDimensionPixelSize(R.dimen.dimens_dip_5);
		if(0 == indicatorMargin){
			indicatorMargin = indicatorSize;
		}
		inflater = LayoutInflater.from(context);
		a.recycle();
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Only dots created by a later setCount use the new drawable.
	 */
	public void setIndicatorDrawable(Drawable drawable){
		if(drawable!=null) indicatorDrawable = drawable;
	}

	public void setCount(int count){
		synchronized (this) {
			this.count = count;
			// Old dots are discarded before rebuilding; a count of 0 leaves the row empty.
			removeAllViews();
			int width = indicatorDrawable.getIntrinsicWidth();
			int height = indicatorDrawable.getIntrinsicHeight();
			indicators = new View[this.count];
			for (int i = 0; i < this.count; i++) {
				indicators[i] = inflater.inflate(R.layout.img_gallery_indicator, null);
				// Each dot gets its own drawable from the constant state, so one dot's selected
				// state does not change the others.
				indicators[i].setBackgroundDrawable(indicatorDrawable.getConstantState().newDrawable());
				LinearLayout.LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.width = width;
				params.height = height;
				params.setMargins(indicatorMargin, 0, indicatorMargin, 0);
				params.gravity = Gravity.CENTER_VERTICAL;
				addView(indicators[i], params);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int count = this.getChildCount();
		int width = indicatorDrawable.getIntrinsicWidth();
		int height = indicatorDrawable.getIntrinsicHeight();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			// Children are remeasured to exactly the drawable's intrinsic size, overriding what
			// super.onMeasure gave them.
			int measureSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			int measureSpecHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			v.measure(measureSpecWidth, measureSpecHeight);
		}
	}

	/**
	 * 
	 * @param index
	 *            0 - count-1
	 */
	public void setSelectedIndex(int index){
		synchronized (this) {
			this.selectedIndex = index;
			// An index outside 0..count-1 leaves every dot unselected; before setCount, count is 0
			// and nothing happens.
			for (int i = count - 1; i >= 0; i--) {
				boolean state = selectedIndex == i;
				if (indicators[i]!=null) indicators[i].setSelected(state);
			}
		}
	}


}
