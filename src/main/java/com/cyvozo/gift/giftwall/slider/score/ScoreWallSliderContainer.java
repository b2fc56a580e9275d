/*
 * Vertical slider that shows gifts as pages of differently sized cells, with a page indicator and
 * an empty state. The Builder collects sizes and listeners and calls the private constructor,
 * which inflates the layout, sizes the pager and empty view to the card height, and installs the
 * pager adapter. setGifts splits gifts into pages whose cell areas add up to at most one page,
 * then updates the indicator, the adapter and the visible page. onPageSelected stores currentPage,
 * refreshes that page, and tells the listener whether to show the page entry. currentPage and
 * groups are shared by these paths.
 */
package com.cyvozo.gift.giftwall.slider.score;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.GiftModels;
import com.galleza.lovepiggy.TextNullChecks;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.ScoreWallListener;
import com.galleza.lovepiggy.ScoreSliderView;
import com.galleza.lovepiggy.ScoreSelectListener;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import java.util.ArrayList;
import java.util.List;

public class ScoreWallSliderContainer extends LinearLayout implements ViewPager.OnPageChangeListener, ScoreSliderView {

    protected ScoreWallSliderAdapter adapter;

    protected LinearLayout containerLayout;

    private LinearLayout emptyView;

    protected InkeViewPager pager;

    protected SlidingIndicator indicator;

    protected Context context;

    protected GiftModels.ScoreWallSizeInfo sizeInfo;

    protected ScoreWallListener listener;
    //用来标记当前选中的page
    protected int currentPage = 0;

    //礼物按钮被裂变的组
    private List<List<GiftModel>> groups;
    private int lastCount;

    /**
     * Reachable only through Builder.build, which supplies a default width first.
     */
    private ScoreWallSliderContainer(Context context, GiftModels.ScoreWallSizeInfo sizeInfo, ScoreWallListener listener) {
        super(context);
        this.context = context;
        this.sizeInfo = sizeInfo;
        this.listener = listener;

        setOrientation(LinearLayout.VERTICAL);
        // Attaches the inflated layout to this view, so the findViewById calls in initViews search
        // it.
        LayoutInflater.from(this.context).inflate(R.layout.refactor_normal_score, this, true);
        initViews();
    }


    private void initViews() {
        containerLayout = (LinearLayout) findViewById(R.id.gift_wall_slider_container_llyt);
        pager = (InkeViewPager) findViewById(R.id.pager);
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        // The pager and the empty view get the same height, so switching between them keeps the
        // container's height. Without a card height (0) the layout's height is kept and is the
        // card height.
        if (sizeInfo.height <= 0) sizeInfo.height = layoutParams.height;
        layoutParams.height = sizeInfo.height;
        pager.setLayoutParams(layoutParams);

        emptyView = (LinearLayout) findViewById(R.id.ll_gift_wall_empty);
        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        params.height = sizeInfo.height;
        emptyView.setLayoutParams(params);

        // Registers the page listener before the adapter exists, so page changes caused by later
        // setCurrentItem calls reach onPageSelected.
        pager.addOnPageChangeListener(this);

        indicator = (SlidingIndicator) findViewById(R.id.gallery_indicator);
        setupAdapter();
    }

    // setup adapter for ScoreWallSliderContainer
    protected void setupAdapter() {
        // setup adapter
        adapter = new ScoreWallSliderAdapter(context, sizeInfo, listener, currentPage);
        pager.setAdapter(adapter);
        //设置指示器
        Resources resources = getResources();
        StateListDrawable drawable = new StateListDrawable();
        // indicatorRes must name a real drawable, because getDrawable throws
        // Resources.NotFoundException for an unknown id. The empty state set matches every state,
        // so this single drawable is always used.
        Drawable partitionDrawable = resources.getDrawable(sizeInfo.indicatorRes);
        drawable.addState(new int[]{}, partitionDrawable);
        indicator.setIndicatorDrawable(drawable);
    }

    public void showEmpty() {
        emptyView.setVisibility(VISIBLE);
        pager.setVisibility(GONE);
        indicator.setVisibility(GONE);
    }

    //设置礼物礼物数据，刷新页面
    public void setGifts(List<GiftModel> data, GiftModel giftModel) {
        // Besides building the pages, groupGifts updates selectedGroup as a side effect.
        groups = groupGifts(data, giftModel);
        if (CollectionHelpers.isEmpty(groups)) {
            // Null or empty input, or input with only null gifts, hides the pager and indicator
            // and shows the empty view.
            showEmpty();
            return;
        }
        emptyView.setVisibility(GONE);
        pager.setVisibility(VISIBLE);
        final int groupCount = groups.size();
        // The indicator is only shown when there is more than one page.
        indicator.setVisibility(groupCount > 1 ? View.VISIBLE : View.GONE);
        indicator.setCount(groupCount);
        pager.setCurrentItem(currentPage);
        indicator.setSelectedIndex(currentPage);
        // The adapter is only given the new groups when the page count changes. When the count is
        // unchanged, it keeps its earlier list, and only the visible page is refreshed below.
        if (lastCount != groupCount) {
            adapter.setPages(groups);
            adapter.notifyDataSetChanged();
        }
        lastCount = groupCount;
        // The visible page may not be instantiated yet, in which case it receives its data from
        // instantiateItem instead.
        ScoreWallPageView pageView = (ScoreWallPageView) pager.findViewWithTag(currentPage);
        if (pageView != null) {
            pageView.setData(groups.get(currentPage));
        }
    }

    //选择page
    public void selectPage(int page) {
        // Out-of-range pages and calls made before the adapter exists are ignored. currentPage
        // itself is updated later, by onPageSelected.
        if (page < 0 || adapter == null || page >= adapter.getCount()) {
            return;
        }
        if (pager != null) {
            pager.setCurrentItem(page);
        }
    }

    // 获取到的礼物选中分组后的位置
    private int selectedGroup = -1;

    public int getSelectedGroup() {
        return selectedGroup;
    }

    /**
     * Packs gifts into pages in order. Each gift uses widthRate × heightRate of a page, and a new
     * page starts when the running sum is 0 or the gift does not fit the remainder. For rates 0.5,
     * 0.3 and 0.3: the sum reaches 0.8, the remaining 0.2 is less than 0.3, so the pages are [0.5,
     * 0.3] and [0.3]. A gift with a rate above 1 gets a page of its own. A zero-rate gift keeps
     * the sum at 0, so the next gift starts a new page. Null gifts are skipped.
     */
    private List<List<GiftModel>> groupGifts(List<GiftModel> data, GiftModel selectGift) {
        if (CollectionHelpers.isEmpty(data)) {
            return null;
        }
        List<List<GiftModel>> group = new ArrayList<>();
        double heightRateSum = 0;
        List<GiftModel> temp = null;
        // 宽高比例乘积相加大于1 则下一组
        for (int i = 0; i < data.size(); i++) {
            GiftModel item = data.get(i);
            if (item != null) {
                double rate = item.widthRate * item.heightRate;
                if (heightRateSum == 0 || (1 - heightRateSum < rate)) {
                    // 新的一页数据
                    temp = new ArrayList<>();
                    group.add(temp);

                    heightRateSum = 0;
                }
                heightRateSum += rate;
                temp.add(item);

                // Gifts are matched by id, and a later match overwrites an earlier one. group is
                // never empty here, because a page was added when the first gift arrived.
                if (selectGift != null && item.id == selectGift.id && group.size() > 0) {
                    selectedGroup = group.size() - 1;
                }

            }
        }
        return group;
    }

    /** The page the pager shows now. */
    public int getCurrentItem() {
        // Returns the last page reported by onPageSelected, or 0 if none has been reported.
        return currentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The indicator and currentPage are updated even when there are no groups yet.
        indicator.setSelectedIndex(position);
        currentPage = position;
        if (CollectionHelpers.isEmpty(groups)) {
            return;
        }
        List<GiftModel> data = groups.get(position);
        // The tag lookup finds the page only if the pager has instantiated it.
        ScoreWallPageView pageView = (ScoreWallPageView) pager.findViewWithTag(position);
        if (pageView != null) {
            pageView.setData(data);
        }

        if (CollectionHelpers.isEmpty(data)) {
            // An empty page shows the entry.
            listener.onPageEntryVisibility(position, View.VISIBLE);
            return;
        }
        // 告诉礼物是否显示入口
        GiftModel gift = data.get(0);
        if (gift == null) {
            listener.onPageEntryVisibility(position, View.VISIBLE);
            return;
        }
        // Only the first gift on a page decides: a non-empty h5_banner_url hides the entry, and
        // anything else shows it.
        if (!TextNullChecks.isEmpty(gift.h5_banner_url)) {
            listener.onPageEntryVisibility(position, View.GONE);
        } else {
            listener.onPageEntryVisibility(position, View.VISIBLE);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public View getContainerLayout() {
        return containerLayout;
    }

    public static final class Builder {

        private Context context;
        private GiftModels.ScoreWallSizeInfo sizeInfo;
        private ScoreWallListener listener;
        private int padding;
        private int topMargin;
        private int bottomHeight;
        private int sliderOffset;

        public Builder(Context context) {

            if (context == null) {
                // A null context returns with context and sizeInfo left null.
                return;
            }
            this.context = context;
            this.sizeInfo = new GiftModels.ScoreWallSizeInfo();
        }

        public Builder setHeight(int height) {
            this.sizeInfo.height = height;
            return this;
        }

        public Builder setWidth(int width) {
            this.sizeInfo.width = width;
            return this;
        }

        public Builder setColor(@ColorRes int color) {
            this.sizeInfo.color = color;
            return this;
        }

        public Builder setIndicatorRes(@DrawableRes int indicatorRes) {
            this.sizeInfo.indicatorRes = indicatorRes;
            return this;
        }

        public Builder setDrawableRes(@DrawableRes int drawableRes) {
            this.sizeInfo.drawableRes = drawableRes;
            return this;
        }

        public Builder setListener(ScoreWallListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnScoreSelectedListener(ScoreSelectListener listener) {
            // The ScoreSelectListener is stored as the ScoreWallListener, so it also receives gift
            // clicks and page-entry callbacks.
            return setListener(listener);
        }

        /** The height of one page of cells (px). */
        public Builder setCardHeight(int cardHeight) {
            return setHeight(cardHeight);
        }

        /** Horizontal padding of the slider (px); a page is the screen width inside it. */
        public Builder setPadding(int padding) {
            // Only build reads padding, to derive the default page width.
            this.padding = padding;
            return this;
        }

        public Builder setTopMargin(int topMargin) {
            this.topMargin = topMargin;
            return this;
        }

        public Builder setBottomHeight(int bottomHeight) {
            this.bottomHeight = bottomHeight;
            return this;
        }

        public Builder setSliderOffset(int sliderOffset) {
            this.sliderOffset = sliderOffset;
            return this;
        }

        public ScoreWallSliderContainer build() {
            if (sizeInfo.width == 0) {
                // Without an explicit width, a page fills the screen width minus the padding on
                // both sides: a 1080 px screen with padding 30 gives 1020.
                sizeInfo.width = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
            }

            return new ScoreWallSliderContainer(context, sizeInfo, listener);
        }
    }
}
