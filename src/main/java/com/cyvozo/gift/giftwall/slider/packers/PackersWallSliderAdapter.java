/*
 * Pages a list of PackersModel lists in a ViewPager. For each page it builds a new
 * PackersWallPageView with the shared ScreenInfo and listener and tags it with its position as a
 * string. setPages only stores the list, so the caller has to trigger a pager refresh. Because
 * every page reports POSITION_NONE, a refresh destroys and rebuilds all live pages.
 */
package com.cyvozo.gift.giftwall.slider.packers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.OnPackerSelectListener;
import com.galleza.lovepiggy.ScreenInfo;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;

import java.util.List;

public class PackersWallSliderAdapter extends PagerAdapter {

    private Context context;

    private ScreenInfo screenInfo;

    private OnPackerSelectListener listener;

    private List<List<PackersModel>> pages;

    private int type;

    public PackersWallSliderAdapter (Context context, ScreenInfo screenInfo, OnPackerSelectListener listener, int type) {
        this.context = context;
        this.listener = listener;
        this.screenInfo = screenInfo;
        this.type = type;
    }

    @Override
    public int getCount() {
        if (CollectionUtils.isEmpty(pages)) {
            return 0;
        }
        return pages.size();
    }

    public void setPages(List<List<PackersModel>> pages) {
        this.pages = pages;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PackersWallPageView packersWallPageView = new PackersWallPageView(context, screenInfo, listener);
        // The tag is the position as text, for example "2" for the third page, so a caller can
        // find a page view with findViewWithTag.
        packersWallPageView.setTag(getPageTag(position));
        container.addView(packersWallPageView);
        packersWallPageView.setData(pages.get(position));
        return packersWallPageView;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public String getPageTag(int position){
        return position + "";
    }

    /**
     * Returns null when the page list is empty or missing, or when the position is at or beyond
     * its size.
     */
    public List<PackersModel> getPage(int position){
        if (!CollectionUtils.isEmpty(pages) && position < pages.size()){
            return pages.get(position);
        }
        return null;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so a view matches only when it is that
        // same object.
        return view == object;
    }
}
