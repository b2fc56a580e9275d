/*
 * Supplies ViewPager pages whose views are created once through ViewFactory and kept in a cache
 * keyed by tab key, or by tab id for the "samecity" tab. The items and categories lists are read
 * by the same position, so they must line up. instantiateItem reuses a cached view and adds it to
 * the container only if it is not already a child, while destroyItem detaches the view but keeps
 * it cached for reuse. notifyDataSetChanged makes the next getCount() calls to getItemPosition
 * report POSITION_NONE, so every page is reattached.
 */
package com.quavatro.cyvozo.mechanism.tabsdk;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabPagerAdapter extends PagerAdapter {

	public static class TabItem {
		public Class<?> viewClass;
		public ViewParam viewParam;
	}

	/**
	 * The View can not repeat
	 */
	@SuppressLint("UseSparseArrays")
	private HashMap<String, BaseTabView> viewCache = new HashMap<>();
	private List<TabItem> items;
	private int pendingNotifyCount;
	private ViewGroup container;
	private int defaultPosition;
	private int topPadding;

	private BaseTabView parentView;

	private ArrayList<TabCategory> categories;

    @Override
    public int getCount() {
        if (items==null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container,int position) {
    	this.container = container;
    	TabItem item = items.get(position);
		// Both category values are fetched here, so categories must have at least as many entries
		// as items.
		String tabkey = categories.get(position).getTab_key();
		String tabid = categories.get(position).getTab_id();
    	FrameLayout view;
		if ("samecity".equals(tabid) && viewCache.containsKey(tabid)) {
			view = (BaseTabView) viewCache.get(tabid);
		} else if (viewCache.containsKey(tabkey)) {
			//Can not repeat instantiate View
			view = (BaseTabView) viewCache.get(tabkey);
		} else {
			BaseTabView bView = (BaseTabView) ViewFactory.createView(container.getContext(),
					item.viewClass,item.viewParam);
			bView.setViewParam(item.viewParam);
			bView.setParentView(parentView);
			// INotificationSideChannel$Default is called for the default position, and for any
			// other position only when asBinder is false.
			if (position == defaultPosition) {
				bView.INotificationSideChannel$Default();
			}else if (!bView.asBinder) {
				bView.INotificationSideChannel$Default();
			}
			if ("samecity".equals(tabid)) {
				viewCache.put(tabid,bView);
			}else{
				viewCache.put(tabkey,bView);
			}
			view = bView;
		}
		// Every tab except the one with tab id "feed" gets topPadding as its top padding.
		if(!"feed".equals(tabid)) {
			view.setPadding(0, topPadding, 0, 0);
		}
		int currentPosition = container.indexOfChild(view);
		// Cached views may still be attached, and adding a child that already has a parent throws,
		// so it is added only when absent.
		if(currentPosition == -1) {
			container.addView(view);
		}
    	return view;
    }

    @Override
    public void destroyItem(ViewGroup container,int position,Object object) {
		// Only the container is changed here; the cache keeps the view so instantiateItem can
		// reattach it.
		if (CollectionHelpers.isEmpty(categories)) {

		} else {

			if (position >= 0 && position < categories.size()) {
				if ("samecity".equals(categories.get(position).getTab_id())) {
					try {
						container.removeView(viewCache.get("samecity"));
					} catch (Exception e) {
						IKLog.d(e.getMessage());
					}
				} else {
					try {
						container.removeView(viewCache.get(categories.get(position).getTab_key()));
					} catch (Exception e) {
						IKLog.d(e.getMessage());
					}
				}
			}
		}
    }

	@Override
	public boolean isViewFromObject(View view,Object object) {
		return view == object;
	}


    @Override
	public CharSequence getPageTitle(int position){
		// Returns an empty title when categories is null or empty; a position past the end is not
		// checked.
		if(categories != null && categories.size() != 0) {
			return categories.get(position).getTab_title();
		}
		return "";
	}

	@Override
	public void notifyDataSetChanged() {
		// Records how many following getItemPosition calls must report change, e.g. 3 pages force
		// POSITION_NONE three times before falling back to the default.
		pendingNotifyCount = getCount();
		super.notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		if (pendingNotifyCount > 0) {
			pendingNotifyCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

}
