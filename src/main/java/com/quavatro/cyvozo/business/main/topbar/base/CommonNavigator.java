/*
 * Builds a row of pager titles from a CommonNavigatorAdapter and lays the adapter's indicator over
 * it. Titles are either stretched equally or placed in a horizontal scroll view. Each pager
 * callback goes first to PageScrollHelper and the indicator, then to the optional listener. The
 * helper calls back through the Callback methods, which turn into select, deselect, enter and
 * leave calls on the title at that index. After a rebuild, the next layout hands title bounds to
 * the indicator and, when the pager is idle, selects the current page again. setAdapter builds
 * views at once only when there is a parent; otherwise they wait for notifyDataSetChanged().
 */
package com.quavatro.cyvozo.business.main.topbar.base;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.MeasurableTitleView;
import com.galleza.lovepiggy.PageScrollHelper;
import com.galleza.lovepiggy.CommonNavigatorAdapter;
import com.galleza.lovepiggy.PagerTitle;
import com.galleza.lovepiggy.PagerIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager tab bar: a row of titles from its adapter with the adapter's indicator laid over them.
 * Shown by a MagicIndicator, which hands it the pager's swipes; PageScrollHelper works out which
 * title is selected, entered or left, and a listener hears the pager's changes.
 */
public class CommonNavigator extends FrameLayout implements PageScrollHelper.Callback {

    /** Told the pager's changes after the titles and the indicator have followed them. */
    public interface GiftWishUploadImageAdapter {
        /** The page at position became the selected one. */
        void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int position);

        /** The pager's scroll state changed (0 idle, 1 dragging, 2 settling). */
        void cancel(int state);

        /**
         * Forwarded on every scroll step with the pager's position, its fraction toward the next
         * page, and that fraction in pixels.
         */
        void cancel(int position, float positionOffset, int positionOffsetPixels);
    }

    /**
     * Keeps the page count, current page and scroll state, and reports title changes back through
     * this class's Callback methods.
     */
    private final PageScrollHelper scrollHelper = new PageScrollHelper();
    private CommonNavigatorAdapter adapter;
    private GiftWishUploadImageAdapter pageChangeListener;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    /**
     * Added after the title row, so the indicator draws on top of the titles.
     */
    private FrameLayout indicatorContainer;
    /**
     * Null before the first rebuild or without an adapter; every use checks it.
     */
    private PagerIndicator indicator;
    /** Titles share the width equally instead of scrolling. */
    private boolean adjustMode;
    /** After the titles are laid out anew, the current page is selected again. */
    private boolean reselectWhenLayout = true;
    /**
     * Set by each rebuild and cleared by the next idle layout, so a rebuild reselects at most
     * once.
     */
    private boolean reselectPending;

    public CommonNavigator(Context context) {
        super(context);
        // Registers this view as the helper's callback, so helper updates reach the titles.
        scrollHelper.setNavigatorScrollListener(this);
    }

    /**
     * Takes effect only at the next notifyDataSetChanged, which chooses the layout.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public void setReselectWhenLayout(boolean reselectWhenLayout) {
        this.reselectWhenLayout = reselectWhenLayout;
    }

    public void setOnPageChangeListener(GiftWishUploadImageAdapter listener) {
        this.pageChangeListener = listener;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Passing the same adapter again does nothing, not even a rebuild; call
        // notifyDataSetChanged for new data.
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;
        if (adapter != null) {
            scrollHelper.setPageCount(adapter.getCount());
        } else {
            scrollHelper.setPageCount(0);
        }
        // Without a parent the views are not built; a later notifyDataSetChanged builds them.
        if (getParent() != null) {
            notifyDataSetChanged();
        }
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** Builds the titles and the indicator again from the adapter. */
    public void notifyDataSetChanged() {
        // Each rebuild drops all child views and the old indicator, so titles are never reused.
        removeAllViews();
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicatorContainer = new FrameLayout(getContext());
        indicator = null;
        if (adjustMode) {
            // A null scrollView marks adjust mode for onPageScrolled, which then does not scroll.
            scrollView = null;
            addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            // The indicator scrolls with the titles, so both lie in one row.
            FrameLayout row = new FrameLayout(getContext());
            row.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            row.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport stretches the row to the visible width when the titles are narrower.
            scrollView.setFillViewport(true);
            scrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // The helper's count is synced again in case the adapter's count changed since setAdapter.
        if (scrollHelper.getPageCount() != count) {
            scrollHelper.setPageCount(count);
        }
        for (int i = 0; i < count; i++) {
            PagerTitle title = adapter.getTitleView(getContext(), i);
            // Only titles that are Views are added to the row.
            if (title instanceof View) {
                LinearLayout.LayoutParams lp;
                if (adjustMode) {
                    // Width 0 with weight 1 splits the width equally among the titles.
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
                } else {
                    lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                }
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Asks onLayout to reselect the current page once the new titles have sizes.
        reselectPending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Before the first rebuild there is nothing to measure.
        if (adapter == null || titleContainer == null) {
            return;
        }
        if (indicator != null) {
            // Both lists run in title order, one entry per child of the row.
            List<Rect> titleBounds = new ArrayList<>();
            List<Rect> contentBounds = new ArrayList<>();
            for (int i = 0; i < titleContainer.getChildCount(); i++) {
                View v = titleContainer.getChildAt(i);
                Rect whole = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                titleBounds.add(whole);
                if (v instanceof MeasurableTitleView) {
                    MeasurableTitleView m = (MeasurableTitleView) v;
                    // Left and right are already in the row's coordinates; top and bottom are
                    // the title's own.
                    contentBounds.add(new Rect(m.getContentLeft(), v.getTop() + m.getContentTop(),
                            m.getContentRight(), v.getTop() + m.getContentBottom()));
                } else {
                    // Titles without content bounds use their whole bounds in both lists.
                    contentBounds.add(new Rect(whole));
                }
            }
            indicator.onTitleBounds(titleBounds, contentBounds);
        }
        // scroll state 0 means idle
        if (reselectWhenLayout && reselectPending && scrollHelper.getScrollState() == 0) {
            reselectPending = false;
            // Selecting the same page again and scrolling to it with offset 0 pushes the current
            // state into the new titles and indicator.
            onPageSelected(scrollHelper.getCurrentPage());
            onPageScrolled(scrollHelper.getCurrentPage(), 0f, 0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter != null) {
            // The helper gets the offset before the indicator moves.
            scrollHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
            if (indicator != null) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            if (scrollView != null && titleContainer != null && position >= 0 && position < titleContainer.getChildCount()) {
                // Keeps the title being swiped to near the middle.
                View current = titleContainer.getChildAt(position);
                // At the last title, next equals position, so the center stays on that title.
                int next = Math.min(titleContainer.getChildCount() - 1, position + 1);
                View nextView = titleContainer.getChildAt(next);
                float currentCenter = current.getLeft() + current.getWidth() / 2f;
                float nextCenter = nextView.getLeft() + nextView.getWidth() / 2f;
                // Example: centers 100 and 300 at offset 0.25 give 150. With a width of 200, the
                // scroll goes to 50.
                float center = currentCenter + (nextCenter - currentCenter) * positionOffset;
                // HorizontalScrollView clamps the scroll, so negative values near the start stop
                // at 0.
                scrollView.scrollTo((int) (center - getWidth() / 2f), 0);
            }
        }
        // The listener hears every call, even with no adapter.
        if (pageChangeListener != null) {
            pageChangeListener.cancel(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (adapter != null) {
            scrollHelper.setCurrentItem(position);
            if (indicator != null) {
                indicator.onPageSelected(position);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (adapter != null) {
            // onLayout reads the helper's state and holds back the reselect while the pager is
            // moving.
            scrollHelper.setScrollState(state);
            if (indicator != null) {
                indicator.onPageScrollStateChanged(state);
            }
        }
        if (pageChangeListener != null) {
            pageChangeListener.cancel(state);
        }
    }

    /** The title at index, null when there is none. */
    public PagerTitle cancel(int index) {
        // Indices are child positions in the row, which match adapter indices when every title is
        // a View.
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        View v = titleContainer.getChildAt(index);
        // A child that isn't a PagerTitle also yields null.
        return v instanceof PagerTitle ? (PagerTitle) v : null;
    }

    public PagerIndicator getPagerIndicator() {
        return indicator;
    }

    // PageScrollHelper reports: a page that is "created" is not the selected one, a "destroyed"
    // one is; a transition brings a page in, an offset takes it out.

    @Override
    public void onPageCreated(int index, int total) {
        // Indices with no title are ignored, here and in the three callbacks below.
        PagerTitle title = cancel(index);
        if (title != null) {
            title.onTitleDeselected(index, total);
        }
    }

    @Override
    public void onPageDestroyed(int index, int total) {
        PagerTitle title = cancel(index);
        if (title != null) {
            title.onTitleSelected(index, total);
        }
    }

    @Override
    public void onPageTransition(int index, int total, float outOfBoundsOffset, boolean forward) {
        PagerTitle title = cancel(index);
        if (title != null) {
            title.onTitleEnter(index, total, outOfBoundsOffset, forward);
        }
    }

    @Override
    public void onPageOffset(int index, int total, float outOfBoundsOffset, boolean forward) {
        PagerTitle title = cancel(index);
        if (title != null) {
            title.onTitleLeave(index, total, outOfBoundsOffset, forward);
        }
    }
}
