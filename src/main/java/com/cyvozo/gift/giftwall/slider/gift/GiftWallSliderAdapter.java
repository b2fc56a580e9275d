/*
 * Supplies a ViewPager with one GiftWallPageView for each page of gifts, where each page is one
 * inner list of the list given to setPageData. Each page view is tagged with its index as a
 * string, so the owning container can find it and refresh it. Every page is rebuilt whenever the
 * pager is notified of a change.
 */
package com.cyvozo.gift.giftwall.slider.gift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.IndicatorVisibilityListener;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.slider.gift.page.GiftWallPageView;

import java.util.List;

public class GiftWallSliderAdapter extends PagerAdapter {

    private Context context;
    /**
     * Null until setPageData is called; getCount then reports 0, so the pager creates no pages.
     */
    private List<List<GiftModel>> pageData;

    private GiftWallSliderContainer.Builder builder;
    private IndicatorVisibilityListener listener;
    private int currentPage;

    public GiftWallSliderAdapter(Context context,
                                 GiftWallSliderContainer.Builder builder,
                                 IndicatorVisibilityListener listener,
                                 int currentPage) {
        this.context = context;
        this.builder = builder;
        this.listener = listener;
        this.currentPage = currentPage;
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(pageData)) {
            return 0;
        } else {
            return pageData.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so comparing by identity
        // is enough.
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as gone, so notifyDataSetChanged destroys and recreates all
        // pages instead of keeping any.
        return POSITION_NONE;
    }

    public void setPageData(List<List<GiftModel>> newData) {
        pageData = newData;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GiftWallPageView v = new GiftWallPageView(context,
                builder,
                listener);
        // The tag must match pageTag, so that findViewWithTag in the container can locate this
        // page later.
        v.setTag(pageTag(position));
        container.addView(v);
        v.setData(pageData.get(position));
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public List<GiftModel> getPageItems(int index) {
        // Returns null when the list is missing or the index is at or past its end, e.g. index 3
        // when there are three pages.
        if (!CollectionUtils.isEmpty(pageData) && index < pageData.size()) {
            return pageData.get(index);
        } else {
            return null;
        }
    }

    public String pageTag(int index) {
        return String.valueOf(index);
    }

    public List<List<GiftModel>> getPageData() {
        return pageData;
    }
}
