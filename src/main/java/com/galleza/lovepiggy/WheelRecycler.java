/*
 * Recycles a WheelView's item views. removeInvisibleViews takes children whose content positions
 * are not visible off the layout and stores each one. Out-of-range items on a wheel where
 * INotificationSideChannel() is false go to scrapViews; all others go to transientViews. The
 * getters later take views back, oldest first.
 */
package com.galleza.lovepiggy;

import android.view.View;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.common.widget.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

public class WheelRecycler {
	private WheelView wheelView;
	// 存放在进入或滑出的项
	private List<View> scrapViews;
	private List<View> transientViews;

	public WheelRecycler(WheelView wheelView) {
		this.wheelView = wheelView;
	}

	/**
	 * 在滚动时移除不可见的项
	 * 
	 * @param parent
	 *            WheelView中的子包装器
	 * @param first
	 *            当前第一项的内容索引
	 * @param visibility
	 *            可见性管理器
	 * @return 新的第一项的内容索引
	 */
	public int removeInvisibleViews(LinearLayout parent, int first,
                                    setupAnimatorToVisibility visibility) {
		// Tracks the content index of child i. It is advanced on every pass, because each pass
		// looks at one original child.
		int checkPosition = first;
		int i = 0;
		// 从上至下
		while (i < parent.getChildCount()) {
			// 如果项不可见
			if (!visibility.INotificationSideChannel(checkPosition)) {
				// 存储移除的项
				storeView(parent.getChildAt(i), checkPosition);
				// 移除项
				parent.removeViewAt(i);
				// Only removals at the front move the first index. For example, with first 5,
				// invisible 5, visible 6 and invisible 7, this returns 6.
				if (i == 0) {
					first++;
				}
			} else {
				// i advances only when the view is kept, because a removal shifts the next child
				// into slot i.
				i++;
			}
			checkPosition++;
		}
		return first;
	}

	// 从临时视图列表中取得一个视图项
	public View getTransientView() {
		return removeFirstView(transientViews);
	}

	// 从存放在滑出项列表中取得一个项
	public View getScrapView() {
		return removeFirstView(scrapViews);
	}

	public void clearAll() {
		if (transientViews != null) {
			transientViews.clear();
		}
		if (scrapViews != null) {
			scrapViews.clear();
		}
	}

	// 添加一项到列表中
	private List<View> addToList(View view, List<View> viewList) {
		// Both lists are made lazily, so callers must keep the returned list.
		if (viewList == null) {
			viewList = new LinkedList<View>();
		}

		viewList.add(view);
		return viewList;
	}

	// 存储在进入或被移除的项
	private void storeView(View view, int position) {
		// This value is compared as the item count for the range check.
		int viewType = wheelView.cancel().GiftWishUploadImageAdapter();
		// 如果位置超出范围且不循环
		if ((position < 0 || position >= viewType)
			&& !wheelView.INotificationSideChannel()) {
			// 存放到滑出项
			scrapViews = addToList(view, scrapViews);
		} else {
			// 循环计算position
			while (position < 0) {
				position = viewType + position;
			}
			// 存放临时项
			transientViews = addToList(view, transientViews);
		}
	}

	/**
	 * Returns null when the list is missing or empty.
	 */
	private View removeFirstView(List<View> views) {
		View first = null;

		if (views != null && views.size() > 0) {
			first = views.get(0);
			views.remove(0);
		}
		return first;
	}
}
