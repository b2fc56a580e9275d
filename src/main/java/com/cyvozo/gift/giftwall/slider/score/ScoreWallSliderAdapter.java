/*
 * ViewPager adapter that creates one ScoreWallPageView per group of gifts and tags each page with
 * its index. The container finds the visible page with findViewWithTag and refreshes it in place.
 * The pages list must be set with setPages before notifyDataSetChanged, or the pager keeps its old
 * count.
 */
package com.cyvozo.gift.giftwall.slider.score;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ScoreWallListener;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;

import java.util.List;

public class ScoreWallSliderAdapter extends PagerAdapter {

    private Context context;
    private GiftModels.ScoreWallSizeInfo sizeInfo;
    private List<List<GiftModel>> pages;
    private ScoreWallListener listener;
    private int position;

    public ScoreWallSliderAdapter(Context context, GiftModels.ScoreWallSizeInfo viewSizeInfo, ScoreWallListener askListener, int position) {
        this.context = context;
        this.sizeInfo = viewSizeInfo;
        this.listener = askListener;
        this.position = position;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero pages, so instantiateItem is never asked for an index.
        return CollectionHelpers.isEmpty(pages) ? 0 : pages.size();
    }

    // do not forget(!) setPages again and NotifyDataSetChanged
    public void setPages(List<List<GiftModel>> pages) {
        this.pages = pages;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        View gridView = (View) object;
        int tag = (int) gridView.getTag();
        // Only the page whose tag equals the position given at construction is reported as
        // POSITION_NONE. On notifyDataSetChanged the pager rebuilds that page and keeps the
        // others. With position 0, page 0 is recreated and pages 1 and up keep their views.
        return position == tag ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScoreWallPageView gridView = new ScoreWallPageView(context, sizeInfo, listener);
        // The index is stored as an Integer tag. findViewWithTag with an int argument matches it
        // by equality.
        gridView.setTag(position);
        container.addView(gridView);
        // The page is added to the container before it gets data. Its gifts come from the list
        // given to setPages.
        gridView.setData(pages.get(position));
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view is all the cleanup needed, because the page object returned by
        // instantiateItem is the view itself.
        container.removeView((View) object);
    }
}
