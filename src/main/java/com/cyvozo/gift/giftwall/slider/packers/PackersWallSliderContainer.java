/*
 * Builds a paged gift wall: a pager of pages of PackersModel cells, a sliding indicator under it,
 * and a default container shown instead when there is nothing to page. Builder fills a
 * PackersWallStyle and a PackersWallLayout, derives the page width from the screen when none is
 * set, and calls the private constructor. The constructor inflates the layout and sizes the pager
 * and slider from style.height, then creates the adapter. setData splits models into pages by area
 * rate, switches visibility, updates the indicator and pushes each page's models into page views
 * that already exist. onPageSelected keeps currentPage, the indicator and the shown page's data in
 * step.
 */
package com.cyvozo.gift.giftwall.slider.packers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.DensityUtils;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.PackersSelectListener;
import com.galleza.lovepiggy.PackersWallLayout;
import com.galleza.lovepiggy.PackersWallStyle;
import com.galleza.lovepiggy.PackersWallView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.PackersModel;
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;

import java.util.ArrayList;
import java.util.List;

public class PackersWallSliderContainer extends LinearLayout implements ViewPager.OnPageChangeListener, PackersWallView {

    /**
     * The view handed out by getView; its height is set in initViews to the pager height plus
     * 26dp.
     */
    protected LinearLayout sliderContainer;

    /**
     * Shown in place of the pager and indicator when there are no pages.
     */
    protected LinearLayout defaultContainer;

    protected InkeViewPager pager;

    protected SlidingIndicator indicator;

    protected PackersWallStyle style;

    protected PackersWallLayout layout;

    protected Context context;

    /**
     * Index of the page being shown, changed by setCurrentPage and onPageSelected; it is passed to
     * the adapter at creation and reapplied on every setData.
     */
    protected int currentPage = 0;

    /**
     * Index of the page holding the selected model, written only inside groupPages; it is never
     * reset, so a setData with no matching model keeps the earlier value.
     */
    private int selectedPage = 0;

    protected PackersWallSliderAdapter adapter;

    /**
     * Result of the last groupPages call, null when the models were empty.
     */
    private List<List<PackersModel>> pages;

    /**
     * Page count from the previous setData, starting at 0, so the first non-empty setData always
     * notifies the adapter.
     */
    private int lastPageCount;

    /**
     * Private; instances come from Builder.build. Fields are assigned before inflating because
     * initViews and setupPager read style, layout and context.
     */
    private PackersWallSliderContainer(Context context, PackersWallStyle style, PackersWallLayout layout) {
        super(context);
        this.context = context;
        this.layout = layout;
        this.style = style;
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.refactor_layout_packers, this, true);
        initViews();
    }

    private void initViews() {
        sliderContainer = (LinearLayout) findViewById(R.id.gift_wall_slider_container_llyt);
        pager = (InkeViewPager) findViewById(R.id.pager);
        defaultContainer = (LinearLayout) findViewById(R.id.packers_wall_container_default_llyt);
        // The cast needs the pager's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pager.getLayoutParams();
        // style.height is used as pixels; only the margins are converted from dp. Without one (no
        // card height given) the layout's height is kept and is the card height.
        if (style.height <= 0) style.height = layoutParams.height;
        layoutParams.height = style.height;
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 20F);
        pager.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams sliderParams = sliderContainer.getLayoutParams();
        // The slider is 26dp taller than the pager, so it covers the pager's 20dp top margin with
        // 6dp to spare.
        sliderParams.height = style.height + DensityUtils.dp2px(getContext(), 26F);
        sliderContainer.setLayoutParams(sliderParams);
        // Registering here makes page swipes reach onPageSelected, which moves the indicator and
        // refreshes the new page.
        pager.addOnPageChangeListener(this);
        indicator = (SlidingIndicator) findViewById(R.id.gallery_indicator);
        // setupPager uses both pager and indicator, so it must run after both are found.
        setupPager();
    }

    /**
     * Returns the inner slider container, not this view itself.
     */
    public View getView() {
        return sliderContainer;
    }

    /**
     * The adapter is created once with currentPage, which is 0 at construction. A state list with
     * an empty state set matches every state, so the indicator shows the same drawable whatever
     * its state; style.drawable must name an existing drawable or getDrawable throws.
     */
    protected void setupPager() {
        adapter = new PackersWallSliderAdapter(context, style, layout, currentPage);
        pager.setAdapter(adapter);
        StateListDrawable listDrawable = new StateListDrawable();
        Drawable drawable = getResources().getDrawable(style.drawable);
        listDrawable.addState(new int[]{}, drawable);
        indicator.setIndicatorDrawable(listDrawable);
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    /**
     * Same switch as the empty branch of setData, but pages and the adapter are left as they are.
     */
    public void showDefault() {
        defaultContainer.setVisibility(VISIBLE);
        pager.setVisibility(GONE);
        indicator.setVisibility(GONE);
    }

    public void setData(List<PackersModel> models, PackersModel selectedModel) {
        pages = groupPages(models, selectedModel);
        if (ListUtils.isEmpty(pages)) {
            defaultContainer.setVisibility(VISIBLE);
            pager.setVisibility(GONE);
            indicator.setVisibility(GONE);
            return;
        }
        defaultContainer.setVisibility(GONE);
        pager.setVisibility(VISIBLE);
        indicator.setVisibility(VISIBLE);
        // Example: one page hides the indicator; three pages show it with a count of 3.
        final int pageCount = pages.size();
        indicator.setVisibility(pageCount > 1 ? VISIBLE : GONE);
        indicator.setCount(pageCount);
        pager.setCurrentItem(currentPage);
        indicator.setSelectedIndex(currentPage);
        // Adapter pages are always replaced but only notified when the page count changes. Pages
        // already created are refreshed directly below.
        adapter.setPages(pages);
        if (lastPageCount != pageCount) {
            adapter.notifyDataSetChanged();
        }
        lastPageCount = pageCount;
        // findViewWithTag only finds page views the pager has already created; pages without one
        // get their models later in onPageSelected. A found view is cast to PackersWallPageView.
        for (int i = 0; i < pageCount; i++) {
            View itemView = pager.findViewWithTag(adapter.getPageTag(i));
            if (itemView != null) {
                ((PackersWallPageView) itemView).setData(pages.get(i));
            }
        }
    }

    /**
     * Splits the models into pages by their summed width*height rate; a new page starts
     * when the next item no longer fits into the remaining space of the current one.
     */
    private List<List<PackersModel>> groupPages(List<PackersModel> models, PackersModel selectedModel) {
        // An empty or null list gives null, which setData treats as having no pages.
        if (ListUtils.isEmpty(models)) {
            return null;
        }
        List<List<PackersModel>> pages = new ArrayList<List<PackersModel>>();
        List<PackersModel> currentPageList = null;
        double totalRate = 0.0d;
        for (int i = 0; i < models.size(); i++) {
            PackersModel model = models.get(i);
            // Models without a gift model are dropped and take no space on any page.
            if (model == null || model.getGiftModel() == null) {
                continue;
            }
            double curRate = model.getWidthRate() * model.getHeightRate();
            // Example: four items of rate 0.25 (0.5 by 0.5) fill a page to 1.0; the fifth sees 1.0
            // - 1.0 = 0 < 0.25 and opens a new page. An item whose rate exceeds 1 opens a page of
            // its own, and the next item also opens a new page.
            if (totalRate == 0.0d || 1.00d - totalRate < curRate) {
                currentPageList = new ArrayList<PackersModel>();
                pages.add(currentPageList);
                totalRate = 0.0d;
            }
            currentPageList.add(model);
            totalRate += curRate;
            // Matching is by gift id; when several models match, the last one decides
            // selectedPage.
            if (selectedModel != null && selectedModel.getGiftModel() != null && model.getGiftModel().id == selectedModel.getGiftModel().id) {
                if (pages.size() > 0) {
                    selectedPage = pages.size() - 1;
                }
            }
        }
        return pages;
    }

    /**
     * Ignored before the adapter exists or when index falls outside 0 to count-1; with 3 pages,
     * index 3 does nothing. The pager's own page change then reaches onPageSelected.
     */
    public void setCurrentPage(int index) {
        if (index < 0 || adapter == null || index >= adapter.getCount() || pager == null) {
            return;
        }
        currentPage = index;
        pager.setCurrentItem(index);
    }

    /** The page the pager shows now. */
    public int getCurrentItem() {
        return currentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The indicator and currentPage follow the pager before the empty check, so they stay in step
     * even with no pages; pages.get(position) relies on pages matching the adapter's count.
     */
    @Override
    public void onPageSelected(int position) {
        indicator.setSelectedIndex(position);
        currentPage = position;
        if (ListUtils.isEmpty(pages)) {
            return;
        }
        List<PackersModel> pageModels = pages.get(position);
        PackersWallPageView itemView = (PackersWallPageView) pager.findViewWithTag(adapter.getPageTag(position));
        if (itemView != null) {
            itemView.setData(pageModels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Each builder owns one style object that the container keeps, and initViews may write the
     * layout's pager height into it.
     */
    public static final class Builder {

        private Context context;

        private PackersWallLayout layout;
        /**
         * Read only in build, to derive the page width.
         */
        private int padding;
        private int topMargin;
        private int bottomHeight;
        private int sliderOffset;

        public PackersWallStyle style;


        public Builder(Context context) {
            if (context == null) {
                return;
            }
            this.context = context;
            style = new PackersWallStyle();
        }

        /** The width of one page of cells (px); cells take their share of it by widthRate. */
        public Builder setWidth(int width) {
            this.style.width = width;
            return this;
        }

        /**
         * Pixels; 0 or less makes initViews take the pager height from the inflated layout.
         */
        public Builder height(int height) {

            this.style.height = height;
            return this;
        }

        public Builder itemLayout(int itemLayoutRes) {
            this.style.itemLayout = itemLayoutRes;
            return this;
        }

        public Builder textColor(@ColorRes int color) {
            this.style.textColor = color;
            return this;
        }

        public Builder drawable(@DrawableRes int drawable) {
            this.style.drawable = drawable;
            return this;
        }

        public Builder background(@DrawableRes int background) {
            this.style.background = background;
            return this;
        }

        public Builder layout(PackersWallLayout layout) {
            this.layout = layout;
            return this;
        }

        /**
         * The listener is stored as the layout, so it replaces any layout set earlier and the last
         * call wins.
         */
        public Builder setOnPackersSelectedListener(PackersSelectListener listener) {
            return layout(listener);
        }

        /** The height of one page of cells (px). */
        public Builder setCardHeight(int cardHeight) {
            return height(cardHeight);
        }

        /** Horizontal padding of the slider (px); a page is the screen width inside it. */
        public Builder setPadding(int padding) {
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

        /**
         * Runs only when width is exactly 0. Example: a 1080px screen with padding 30 gives 1080 -
         * 60 = 1020px.
         */
        public PackersWallSliderContainer build() {
            if (style.width == 0) {
                style.width = context.getResources().getDisplayMetrics().widthPixels - 2 * padding;
            }
            return new PackersWallSliderContainer(context, style, layout);
        }
    }
}
