/*
 * Shows two ranking lists, today and yesterday, as swipeable pages under a tab strip. initViews
 * builds both RankListView pages, gives each its catalog number and the current presenter, and
 * attaches them to the ViewPager through RankPagerAdapter. The rest of the class works on the
 * rankViews list that initViews fills: setPresent, setRank, scrollToTop and page selection.
 * setRank routes incoming rank data to a page by catalog number. Selecting a page, or scrolling to
 * the top, calls onShow on the list that is then visible.
 */
package com.quavatro.cyvozo.business.game.bubble.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleRank;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;

import java.util.ArrayList;
import java.util.List;

public class BubbleRankView extends CustomBaseViewLinear implements ViewPagerTabs.OnPageChangeListener {
    /**
     * Serves the pages that initViews already built instead of creating views on demand. Each page
     * view is also its own key object, so isViewFromObject can compare by identity.
     */
    static final class RankPagerAdapter extends PagerAdapter {
        private final List<RankListView> rankViews;
        private final String[] titles;

        public RankPagerAdapter(List<RankListView> rankViews, String[] titles) {
            this.rankViews = rankViews;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return rankViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view is added to the container and returned as the key, so the pager's
            // identity check in isViewFromObject matches it later.
            container.addView(rankViews.get(position));
            return rankViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(rankViews.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles is indexed in step with rankViews, so it needs at least as many entries as
            // there are pages.
            return titles[position];
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * The ordinal serves as the catalog number: TODAY is 0 and YESTERDAY is 1, which matches their
     * positions in rankViews. That is why setRank can index rankViews by catalog.
     */
    enum RCatalog {
        TODAY,
        YESTERDAY
    }

    ViewPager viewPager;

    List<RankListView> rankViews;

    IGameBubblePresenter presenter;

    public BubbleRankView(Context context) {
        super(context);
    }

    public BubbleRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleRankView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Sets up the pager with the today and yesterday rank lists
    @Override
    public void initViews() {
        String todayText = getResources().getString(R.string.bubble_rank_today);
        String yesterdayText = getResources().getString(R.string.bubble_rank_yesterday);

        rankViews = new ArrayList<>();
        RankListView today = (RankListView) ViewFactory.createView(getContext(),
                RankListView.class, null);
        today.setCatalog(RCatalog.TODAY.ordinal());
        // Both lists get whatever presenter the field holds at this point; setPresent later pushes
        // a replacement to every list.
        today.setPresent(presenter);
        rankViews.add(today);
        RankListView yesterday = (RankListView) ViewFactory.createView(getContext(),
                RankListView.class, null);
        yesterday.setCatalog(RCatalog.YESTERDAY.ordinal());
        yesterday.setPresent(presenter);
        rankViews.add(yesterday);

        viewPager = findViewById(R.id.bubble_rank_pager);
        RankPagerAdapter rankPagerAdapter = new RankPagerAdapter(rankViews, new String[]{todayText, yesterdayText});
        viewPager.setAdapter(rankPagerAdapter);

        ViewPagerTabs viewPagerTabs = findViewById(R.id.bubble_rank_tab);
        viewPagerTabs.setSidePadding(20);
        viewPagerTabs.setViewPager(viewPager);
        // Page selection is routed here so the newly shown list gets its
        // onShow call.
        viewPagerTabs.setOnPageChangeListener(this);
    }

    /**
     * Iterates rankViews, so initViews must have built the list first.
     */
    public void setPresent(IGameBubblePresenter presenter) {
        this.presenter = presenter;
        for (RankListView rankView : rankViews) {
            rankView.setPresent(presenter);
        }
    }

    // Layout resource of this view
    @Override
    public int getLayoutId() {
        return R.layout.layout_game_bubble_rank;
    }

    /**
     * When another page is showing, jumping to page 0 without animation goes through
     * onPageSelected, which calls onShow. Already on page 0 there is no page change to report, so
     * onShow is called directly.
     */
    public void scrollToTop() {
        if (rankViews.isEmpty()) {
            return;
        }

        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, false);
        } else {
            rankViews.get(0).onShow();
        }
    }

    /**
     * catalog is used as a list index, so only 0 (today) and 1 (yesterday) are in range; any other
     * value makes get throw.
     */
    public void setRank(int catalog, List<GameBubbleRank.Rank> rankList, boolean goTop) {
        if (rankViews.isEmpty()) {
            return;
        }
        rankViews.get(catalog).setRank(rankList, goTop);
    }

    // Page scrolled
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    // Page selected
    @Override
    public void onPageSelected(int position) {
        if (rankViews.isEmpty()) {
            return;
        }
        // The pager position equals the index in rankViews, so the page that just appeared gets
        // its onShow call.
        rankViews.get(position).onShow();
    }

    // Page scroll state changed
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
