/*
 * Shows gifts as a vertical layout with a pager of gift pages, a page indicator and an empty view
 * that replaces both when there are no gifts. setGifts packs the gifts into pages by the area each
 * one takes, hands the pages to the adapter and refreshes any page views the pager already holds.
 * onPageSelected tracks the current page, refreshes that page and tells the listener whether to
 * show or hide content for it, based on the banner URL of the page's first gift. Instances come
 * only from Builder.build(), which fills in unset sizes before the constructor inflates the layout
 * and sets up the pager.
 */
package com.cyvozo.gift.giftwall.slider.gift;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.CollectionUtils;
import com.galleza.lovepiggy.GiftItemStyle;
import com.galleza.lovepiggy.IndicatorVisibilityListener;
import com.galleza.lovepiggy.SliderOptions;
import com.galleza.lovepiggy.SliderPageListener;
import com.galleza.lovepiggy.UrlUtils;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.slider.gift.page.GiftWallPageView;
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物gridView分页view
 */
public class GiftWallSliderContainer extends LinearLayout implements ViewPager.OnPageChangeListener, SliderPageListener {

    protected Context context;
    protected InkeViewPager viewPager;
    protected SlidingIndicator indicator;
    protected int currentPage = 0;
    protected GiftWallSliderAdapter adapter;
    protected LinearLayout containerLayout;
    private FrameLayout emptyView;
    protected Builder builder;
    protected SliderOptions options;
    protected IndicatorVisibilityListener listener;
    /**
     * The pages last built by setGifts. onPageSelected reads them to refresh the selected page and
     * to choose the listener's visibility. Null when the last gift list was empty.
     */
    private List<List<GiftModel>> pages;
    /**
     * Page count from the previous setGifts call, starting at 0, so the first non-empty list
     * always notifies the adapter.
     */
    private int lastPageCount;
    /**
     * Page that holds the gift whose id matched lastSelect in the latest split, or -1 when no gift
     * matched.
     */
    private int selectedPageIndex = -1;

    /**
     * Private: instances come from Builder.build(), which has already filled unset sizes, so
     * options.height holds the card height when only a card height was given.
     */
    private GiftWallSliderContainer(Context context, Builder builder, IndicatorVisibilityListener listener) {
        super(context);
        this.context = context;
        this.builder = builder;
        this.options = builder.options;
        this.listener = listener;
        setOrientation(VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.refactor_normal_centre, this, true);
        initViews();
    }

    private void initViews() {
        // A colour resource id of 0 or below means unset, and the default gift wall colour is used
        // instead.
        setBackgroundResource(options.backgroundColor > 0 ? options.backgroundColor : R.color.business_giftwall_color);
        containerLayout = findViewById(R.id.gift_wall_slider_container_llyt);
        viewPager = findViewById(R.id.pager);
        emptyView = findViewById(R.id.ll_gift_wall_empty);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The pager height is fixed to options.height; without one (no card height given) the
        // layout's height is kept and is the card height, as in GiftWallSliderContainerView.
        if (this.options.height > 0) {
            layoutParams.height = this.options.height;
        } else {
            // setCardHeight also sets the item height, and fillSizes copies the card height into
            // options.height while that is still 0.
            builder.setCardHeight(layoutParams.height).fillSizes();
        }
        viewPager.setLayoutParams(layoutParams);
        // Registered so that onPageSelected keeps the indicator, currentPage and the listener in
        // step with both swipes and setCurrentItem calls.
        viewPager.addOnPageChangeListener(this);
        indicator = findViewById(R.id.gallery_indicator);

        setupAdapter();
    }

    protected void setupAdapter() {
        adapter = new GiftWallSliderAdapter(context, builder, listener, currentPage);
        viewPager.setAdapter(adapter);

        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normalDawable = getResources().getDrawable(options.indicatorDrawable);
        // An empty state set matches every state, so the indicator shows the same drawable whether
        // or not it is selected.
        stateListDrawable.addState(new int[]{}, normalDawable);
        indicator.setIndicatorDrawable(stateListDrawable);
    }

    public void showEmpty() {
        emptyView.setVisibility(VISIBLE);
        viewPager.setVisibility(GONE);
        indicator.setVisibility(GONE);
    }

    public void setGifts(List<GiftModel> data, int lastSelect) {
        // Also resets selectedPageIndex, before any view is touched.
        pages = splitIntoPages(data, lastSelect);

        if (CollectionUtils.isEmpty(pages)) {
            emptyView.setVisibility(VISIBLE);
            viewPager.setVisibility(GONE);
            indicator.setVisibility(GONE);
            return;
        } else {
            emptyView.setVisibility(GONE);
            viewPager.setVisibility(VISIBLE);
        }

        final int pageCount = pages.size();
        // The indicator is hidden when there is a single page but is still given the count.
        indicator.setVisibility(pageCount > 1 ? VISIBLE : GONE);
        indicator.setCount(pageCount);
        // currentPage keeps the last selected page across calls, so a refresh stays on the same
        // page.
        viewPager.setCurrentItem(currentPage);
        indicator.setSelectedIndex(currentPage);

        // The adapter always gets the new list but is notified only when the count changes. Pages
        // already created are refreshed below.
        adapter.setPageData(pages);
        if (lastPageCount != pageCount) {
            adapter.notifyDataSetChanged();
        }
        lastPageCount = pageCount;

        // Only pages the pager currently holds have a tagged view; the other pages get their data
        // from instantiateItem when they are created.
        for (int i = 0; i < pageCount; i++) {
            View pageView = viewPager.findViewWithTag(adapter.pageTag(i));
            if (pageView != null) {
                GiftWallPageView gridView = (GiftWallPageView) pageView;
                gridView.setData(pages.get(i));
            }
        }
    }

    public void setPage(int index) {
        // Out-of-range indices are ignored, e.g. index 2 when there are two pages, and so are
        // calls made before the adapter and pager exist.
        if (index >= 0 && adapter != null && index < adapter.getCount() && viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    public int getSelectedPageIndex() {
        return selectedPageIndex;
    }

    /**
     * Packs gifts into pages greedily, in order. A gift's share of a page is widthRate times
     * heightRate. A gift opens a new page when it would overflow the current one or when the
     * current page is still empty. For example, four gifts of 0.5 by 0.5 fill a page to exactly
     * 1.0, and the fifth starts page two. Null gifts are skipped.
     */
    private List<List<GiftModel>> splitIntoPages(List<GiftModel> gifts, int lastSelect) {
        selectedPageIndex = -1;
        if (CollectionUtils.isEmpty(gifts)) {
            return null;
        }
        List<List<GiftModel>> pages = new ArrayList<>();
        double lineWidth = 0.0;
        List<GiftModel> line = null;
        for (int i = 0; i < gifts.size(); i++) {
            GiftModel gift = gifts.get(i);
            if (gift != null) {
                double itemWidth = gift.widthRate * gift.heightRate;
                // lineWidth is 0 both before the first gift and after gifts of zero area, so in
                // either case the next gift opens a new page.
                if ((1.0 - lineWidth) < itemWidth || lineWidth == 0.0) {
                    // start a new page
                    line = new ArrayList<>();
                    pages.add(line);
                    lineWidth = 0.0;
                }
                line.add(gift);
                lineWidth += itemWidth;
                // If several gifts share that id, the page of the last one is kept.
                if (gift.id == lastSelect && pages.size() > 0) {
                    selectedPageIndex = pages.size() - 1;
                }
            }
        }
        return pages;
    }

    /** The page the pager shows now. */
    public int getCurrentItem() {
        return currentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.setSelectedIndex(position);
        this.currentPage = position;

        // pages is null when the last setGifts call received no gifts.
        if (CollectionUtils.isEmpty(pages)) return;
        List<GiftModel> page = pages.get(position);

        View pageView = viewPager.findViewWithTag(adapter.pageTag(position));
        if (pageView != null) {
            GiftWallPageView gridView = (GiftWallPageView) pageView;
            gridView.setData(page);
        }

        if (!CollectionUtils.isEmpty(page)) {
            GiftModel giftModel = page.get(0);
            // The listener is told to hide only when the page's first gift exists and its
            // h5_banner_url fails UrlUtils.isValid; a null first gift, and an empty page (below),
            // both show.
            if (giftModel != null && !UrlUtils.isValid(giftModel.h5_banner_url)) {
                listener.setVisibility(position, View.GONE);
            } else {
                listener.setVisibility(position, View.VISIBLE);
            }
        } else {
            listener.setVisibility(position, View.VISIBLE);
        }
    }

    public View getContainerLayout() {
        return containerLayout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Collects the SliderOptions, the GiftItemStyle and the listener for the container. The same
     * builder is also handed to every page view through the adapter.
     */
    public static final class Builder {

        private Context context;

        private IndicatorVisibilityListener listener;

        // 页标题
        public String title;

        /** The gift wall's source tag (e.g. gift_wall_audio); item cells are styled by it. */
        public String from;

        public SliderOptions options;

        /** Size of a gift cell before the gift's width and height rates: one full page. */
        public GiftItemStyle itemStyle;

        public Builder(Context context) {
            // With a null context nothing is set, so options and itemStyle stay null.
            if (context == null) return;

            this.context = context;
            this.options = new SliderOptions();
            this.itemStyle = new GiftItemStyle();
        }

        public Builder setFrom(String from) {
            this.from = from;
            return this;
        }

        public Builder setColumns(int columns) {
            options.columns = columns;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            options.spanCount = spanCount;
            return this;
        }

        public Builder setGridSpacing(int gridSpacing) {
            options.gridSpacing = gridSpacing;
            return this;
        }

        public Builder setImageSize(int imageSize) {
            options.imageSize = imageSize;
            return this;
        }

        public Builder setPadding(int padding) {
            options.padding = padding;
            return this;
        }

        public Builder setTopMargin(int topMargin) {
            options.topMargin = topMargin;
            return this;
        }

        public Builder setBottomHeight(int bottomHeight) {
            options.bottomHeight = bottomHeight;
            return this;
        }

        public Builder setSliderOffset(int sliderOffset) {
            options.sliderOffset = sliderOffset;
            return this;
        }

        /** The height of one page of cells (px); cells take their share of it by heightRate. */
        public Builder setCardHeight(int cardHeight) {
            // Also overwrites itemStyle.itemHeight, even if setHeight already seeded it.
            options.cardHeight = cardHeight;
            itemStyle.itemHeight = cardHeight;
            return this;
        }

        /** The width of one page of cells (px); cells take their share of it by widthRate. */
        public Builder setItemWidth(int itemWidth) {
            itemStyle.itemWidth = itemWidth;
            return this;
        }

        public Builder setIndicatorListener(IndicatorVisibilityListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * setIndicatorListener, setOnGiftSelectedListener and setListener all write the same
         * field, so the last call wins.
         */
        public Builder setOnGiftSelectedListener(IndicatorVisibilityListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setHeight(int height) {
            options.height = height;
            // Seeds the item height only while it is still unset, so a setCardHeight call made
            // earlier takes priority.
            if (itemStyle.itemHeight == 0) {
                itemStyle.itemHeight = height;
            }
            return this;
        }


        public Builder setMargin(int margin) {
            options.margin = margin;
            return this;
        }

        public Builder setBackgroundColor(@ColorRes int color) {
            options.backgroundColor = color;
            return this;
        }

        public Builder setIndicatorDrawable(@DrawableRes int dawable) {
            options.indicatorDrawable = dawable;
            return this;
        }

        public Builder setEmptyDrawable(@DrawableRes int dawable) {
            options.emptyDrawable = dawable;
            return this;
        }

        public Builder setListener(IndicatorVisibilityListener actionListener) {
            this.listener = actionListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public GiftWallSliderContainer build() {
            // Sizes are filled before construction because initViews reads options.height.
            fillSizes();
            return new GiftWallSliderContainer(context, this, listener);
        }

        /**
         * Unset sizes fall back to one page: the card height and the screen width inside the
         * padding.
         */
        public Builder fillSizes() {
            // Order matters: options.height takes the card height first, then the item height
            // takes options.height. Example: on a screen 1080 px wide with a padding of 24, the
            // item width is 1080 - 48 = 1032.
            if (options.height == 0) {
                options.height = options.cardHeight;
            }
            if (itemStyle.itemHeight == 0) {
                itemStyle.itemHeight = options.height;
            }
            if (itemStyle.itemWidth == 0) {
                itemStyle.itemWidth = context.getResources().getDisplayMetrics().widthPixels - 2 * options.padding;
            }
            return this;
        }
    }
}
