/*
 * Supplies ViewPager pages for a list of tab categories, creating one view per tab key and keeping
 * it in a map so later instantiations reuse it. The items and tabCategories lists are read in
 * parallel by position: an item gives the view class and params, and its category gives the key,
 * id and title. A tab whose id is "live" first asks TabPageCacheManager for a cached view and
 * falls back to ViewFactory. setSelectedPosition must run before a page is first instantiated to
 * affect its start-up callbacks. onPageShow(int) later shows one page and updates every built page
 * through refreshPageStates.
 */
package com.quavatro.cyvozo.business.user.search.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galleza.lovepiggy.ServiceCenter;
import com.galleza.lovepiggy.TabPageCacheManager;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.mechanism.tabsdk.BaseTabView;
import com.quavatro.cyvozo.mechanism.tabsdk.TabCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentTabPagerAdapter extends PagerAdapter {
    private ViewGroup container;
    private List<PageItem> items;
    /**
     * Entries are never removed, even by destroyItem, so each tab key gets its view built once,
     * and two positions with the same key would share one view.
     */
    private HashMap<String, BaseTabView> viewsByKey = new HashMap();
    private BaseTabView parentView;
    private int selectedPosition = 0;
    private ArrayList<TabCategory> tabCategories;


    /**
     * One page's view class and params, matched by index with the category at the same position.
     */
    public static class PageItem {

        public Class<?> viewClass;
        public ViewParam viewParam;

        public PageItem(Class<?> viewClass, ViewParam viewParam ){
            this.viewClass = viewClass;
            this.viewParam = viewParam;
        }
    }

    public RecentTabPagerAdapter(List<PageItem> items,ArrayList<TabCategory> tabCategories) {
        this.items = items;
        this.tabCategories = tabCategories;
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty pager.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself, so object identity is the match.
        return view == obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        this.container = container;

        PageItem item = items.get(position);
         // The key selects the cache entry, while the id selects how a new view is built.
         String key = tabCategories.get(position).getTab_key();
        String id = tabCategories.get(position).getTab_id();

        CyvoZoBaseView view;
        String tabKey = key;

        // A cached view is returned as is, skipping param setup, parent assignment and show
        // callbacks.
        if (viewsByKey.containsKey(tabKey)) {
            view = viewsByKey.get(tabKey);

        } else {
            // 当tab为直播时
            if ("live".equals(id)) {
                TabPageCacheManager tabPageCacheManager = ServiceCenter.getService(TabPageCacheManager.class);
                if (tabPageCacheManager != null) {
                    // A null result here sends creation down the ViewFactory path below.
                    view = tabPageCacheManager.obtainCachedView(container.getContext());
                }else{
                    view = null;
                }

                if (view != null) {
                    view.setViewParam(item.viewParam);
                    // A view taken from the shared cache is put in the hidden state until the
                    // pager shows it.
                    view.onPageHide();
                } else {
                    view = ViewFactory.createView(container.getContext(),
                            item.viewClass, item.viewParam);
                    view.setViewParam(item.viewParam);

                }
            } else {
                view = ViewFactory.createView(container.getContext(), item.viewClass, item.viewParam);
                view.setViewParam(item.viewParam);
            }

            view.setParentView(parentView);

            // For example, with selectedPosition 0, page 0 gets onPageShow then onPageStop at
            // once, while page 1 gets onPageShow only if it is not lazyLoad; otherwise it waits
            // for onPageShow(int).
            if (position == selectedPosition) {
                view.onPageShow();
                view.onPageStop();
            } else {
                if (!view.lazyLoad) {
                    view.onPageShow();
                }
            }

            ((HashMap) viewsByKey).put(tabCategories.get(position).getTab_key(), view);
        }

        // 处理view已有父类情况.
        if (container.indexOfChild(view) == -1) {
            // The check prevents adding a view that is already a child of this container.
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        String tabKey = tabCategories.get(position).getTab_key();
        // The view is only detached; its cache entry remains so instantiateItem can attach it
        // again.
        container.removeView(viewsByKey.get(tabKey));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no categories every title is empty.
        if (tabCategories == null || tabCategories.size() == 0) {
            return "";
        }
        return tabCategories.get(position).getTab_title();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public BaseTabView getViewAt(int i) {
        if (viewsByKey != null && tabCategories != null) {
            // Returns null for a tab whose view has not been instantiated yet.
            return viewsByKey.get(tabCategories.get(i).getTab_key());
        } else {
            return null;
        }
    }

    public void onPageShow(int currIndex) {
        BaseTabView view = getViewAt(currIndex);
        if (view != null) {
            try {
                view.onPageShow();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.refreshPageStates(currIndex);
    }

    private void refreshPageStates(int currIndex) {
        if (this.tabCategories != null && this.tabCategories.size() != 0) {
            int count = this.tabCategories.size();

            // For example, with three tabs and currIndex 1, view 1 gets onPageStop, views 0 and 2
            // get clearPending, and tabs not yet built are skipped.
            for(int i = 0; i < count; ++i) {
                BaseTabView view = this.getViewAt(i);
                if (view != null) {
                    try {
                        if (i == currIndex) {
                            view.onPageStop();
                        } else {
                            view.clearPending();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }
}
