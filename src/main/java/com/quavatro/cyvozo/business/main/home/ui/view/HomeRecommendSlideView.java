/*
 * Hosts a tabbed ViewPager of recommendation pages, one per tag, for the home head or for a second
 * recommend screen, depending on ViewParam.type. onPageHide inflates the layout, finds the views
 * and creates the presenter, so it must run before any pages can be attached. refresh either
 * reuses tags cached in RecommendTagManager or, for the head type, asks the presenter to load
 * them; refreshTags caches incoming tags. Both paths end in addRecommendViews, which rebuilds the
 * page list and binds it to the pager and tabs. Event-bus messages show or hide and reset the
 * section and toggle the more button.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.EventDispatcher;
import com.galleza.lovepiggy.RecommendMoreVisibleEvent;
import com.galleza.lovepiggy.RecommendShowEvent;
import com.galleza.lovepiggy.RecommendTagManager;
import com.galleza.lovepiggy.RecommendTagPresenter;
import com.galleza.lovepiggy.RecommendTagView;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackRecommendMoreClick;
import com.quavatro.cyvozo.tracker.Trackers;

import java.util.ArrayList;

public class HomeRecommendSlideView extends CyvoZoBaseView implements ViewPagerTabs.OnPageChangeListener, RecommendTagView {
    private View moreView;
    private ViewPagerTabs tabs;

    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private ArrayList<CyvoZoBaseView> recommendViews = new ArrayList<>();

    /**
     * Changes only through setSelectedPosition; the page-change callbacks below are empty, so
     * swiping the pager leaves it unchanged.
     */
    private int currentPosition = 0;

    /**
     * Replaced by ViewParam.type in onPageHide. Only "home_head_recommend" registers for events,
     * loads tags itself and keeps currentPosition on rebuild, while "home_two_recommend" also
     * re-syncs the selected tab.
     */
    private String type = "home_head_recommend";
    private RecommendTagPresenter tagPresenter;

    public HomeRecommendSlideView(Context context) {
        super(context);
    }

    public HomeRecommendSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();

        ViewParam param = getViewParam();
        if (param != null) {
            type = param.type;
        }
        // Both layouts must contain vpt_recommend, ll_more and vp_recommend, because findViews
        // attaches a click listener to ll_more straight away.
        setContentView("home_head_recommend".equals(type) ? R.layout.layout_home_recommend_slide : R.layout.layout_home_recommend_slide_two);

        findViews();
        initPresenter();
        // 注册事件总线
        if (!EventDispatcher.getDefault().isRegistered(this) && "home_head_recommend".equals(type)) {
            EventDispatcher.getDefault().register(this);
        }
    }

    private void findViews() {
        tabs = (ViewPagerTabs) findViewById(R.id.vpt_recommend);
        moreView = findViewById(R.id.ll_more);
        moreView.setOnClickListener(view -> onMoreClick(view));
        viewPager = (ViewPager) findViewById(R.id.vp_recommend);
    }

    private void onMoreClick(View v) {
        RecommendTagManager.getInstance().setMoreClickPosition(currentPosition);

        DMGT.startHomeRecommend(getContext());

        Trackers.getInstance().sendTrackData(new TrackRecommendMoreClick());

    }

    private void initPresenter() {
        tagPresenter = new RecommendTagPresenter(this);
    }

    @Override
    public void setSelectedPosition(int position) {
        // Pending work on every page is dropped before switching, then only the newly chosen page
        // is refreshed; the pager's displayed item is not moved here.
        clearPendingViews();

        this.currentPosition = position;
        refreshCurrentView();
    }

    private void clearPendingViews() {

        if (ListUtils.isEmpty(recommendViews)) {
            return;
        }
        for (CyvoZoBaseView baseView : recommendViews) {
            baseView.clearPending();
        }
    }

    private void startRecommendViews() {

        if (ListUtils.isEmpty(recommendViews)) {
            return;
        }

        for (CyvoZoBaseView baseView : recommendViews) {
            baseView.onPageStart();
        }
    }

    @Override
    public void refresh() {

        super.refresh();

        IKLog.i("HomeRecommendSlideView-refresh-refresh-" + RecommendTagManager.getInstance().hasCachedTags());
        // Cached tags skip the presenter entirely. Without a cache, only the head type loads tags,
        // so other types stay empty until tags are cached.
        if (RecommendTagManager.getInstance().hasCachedTags()) {
            loadCachedTags();
            return;
        }

        IKLog.i("HomeRecommendSlideView-refresh-初始化tags-" + type);
        if ("home_head_recommend".equals(type)) {
            tagPresenter.loadTags(6, 0, 1, 0);
        }
    }

    private void loadCachedTags() {

        // For the head type with pages already built, the existing pages are kept and only the
        // current one is refreshed; every other case rebuilds all pages from the cache.
        if ("home_head_recommend".equals(type)) {
            if (!ListUtils.isEmpty(recommendViews)) {
                refreshCurrentView();
                return;
            }
        }

        addRecommendViews(RecommendTagManager.getInstance().getTags());
    }

    @Override
    public void clearPending() {

        super.clearPending();

        clearPendingViews();

    }

    // Refreshes the page at the current position and remembers that position.
    private void refreshCurrentView() {
        int size = recommendViews.size();
        int position = this.currentPosition;
        // The bounds check covers an empty list or a position left over from a longer tag list;
        // the layout request runs either way.
        if (size > position) {
            recommendViews.get(position).refresh();
            RecommendTagManager.getInstance().savePosition(this.currentPosition);
        }
        viewPager.requestLayout();
    }

    @Override
    public void onDataChanged(ArrayList<LiveModel> listModels, boolean isHttpResult) {
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void refreshTags(ArrayList<HomeRecommendTagModel> tags) {

        if (ListUtils.isEmpty(tags)) {
            IKLog.i("HomeRecommendSlideView-refreshTags-tags is empty-" + type);
            setVisibility(GONE);
            return;
        }
        IKLog.i("HomeRecommendSlideView-refreshTags-tags is save-" + type);
        // Caching before building lets later refresh calls and getPageTitle read these same tags
        // from RecommendTagManager.
        RecommendTagManager.getInstance().saveTags(tags);

        addRecommendViews(tags);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 注销事件总线
        if (EventDispatcher.getDefault().isRegistered(this) && "home_head_recommend".equals(type)) {
            EventDispatcher.getDefault().unregister(this);
        }
    }

    private void addRecommendViews(ArrayList<HomeRecommendTagModel> tags) {

        IKLog.i("HomeRecommendSlideView-addRecommendView-" + type);
        this.recommendViews.clear();
        if (ListUtils.isEmpty(tags)) {
            setVisibility(GONE);
            return;
        }

        for (int i = 0; i < tags.size(); i++) {
            HomeRecommendTagModel tagModel = tags.get(i);
            IKLog.i("HomeRecommendSlideView-addRecommendView-tags name is " + tagModel.tag_name + "-" + type);

            FrameLayout layout;
            ViewParam param = new ViewParam();
            param.index = tagModel.tagid;
            param.title = tagModel.tag_name;
            // Each page gets the tag id as its index and the tag name as its title, and its list
            // position is set as its view tag.
            layout = ViewFactory.createView(getContext(), "home_head_recommend".equals(type) ? HomeHeadRecommendView.class : HomeRecommendView.class, param);
            layout.setTag(i);
            ((ArrayList) this.recommendViews).add(layout);
        }

        initRecommendView();
    }

    private void initRecommendView() {
        IKLog.i("HomeRecommendSlideView-initRecommendView-" + type);

        // Pages built before onPageHide has found the views stay in the list unattached until this
        // method runs again with the views present.
        if (viewPager == null || tabs == null) {
            IKLog.i("HomeRecommendSlideView-initRecommendView-view is null-" + type);
            return;
        }

        // The adapter is created once and reused, and later rebuilds only notify it. Because its
        // pages are the list's own views, isViewFromObject compares by identity.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    if (recommendViews == null) {
                        return 0;
                    } else {
                        return recommendViews.size();
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup view, int position) {

                    view.addView(recommendViews.get(position));

                    return recommendViews.get(position);
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public CharSequence getPageTitle(int position) {

                    // Titles come from the manager's cache, not from the pages, so they match only
                    // while that cache holds the tags the pages were built from.
                    return RecommendTagManager.getInstance().getTagName(position);
                }

                @Override
                public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                    super.setPrimaryItem(container, position, object);
                }
            };

            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        tabs.setSidePadding(10);

        // Bind the tabs to the ViewPager
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(this);

        // The head type reopens at its own currentPosition, and the other type at the position
        // last saved in the manager. In both cases refreshCurrentView then refreshes the page at
        // currentPosition.
        viewPager.setCurrentItem("home_head_recommend".equals(type) ? currentPosition : RecommendTagManager.getInstance().getSavedPosition());
        refreshCurrentView();
        if ("home_two_recommend".equals(type)) {
            // Calls the tab strip's selection directly so that its highlight follows the saved
            // position.
            tabs.onPageSelected(RecommendTagManager.getInstance().getSavedPosition());
        }

        IKLog.i("HomeRecommendSlideView-initRecommendView-end-" + type);
    }

    /**
     * Shows or hides the more button.
     */
    public void onEventMainThread(RecommendMoreVisibleEvent event) {
        // Events can arrive before onPageHide has found moreView.
        if (null == moreView) {
            return;
        }
        moreView.setVisibility(event.visible ? VISIBLE : GONE);
    }

    public void onEventMainThread(RecommendShowEvent event) {

        setVisibility(event.show ? VISIBLE : GONE);

        if (event.show) {
            return;
        }

        if (recommendViews != null) {
            // Pending work is cleared and onPageStart is called on every page before the list is
            // emptied. The adapter is notified afterwards, so getCount reports 0. Clearing the
            // manager's cache makes the next refresh load tags again for the head type.
            clearPendingViews();

            startRecommendViews();
            recommendViews.clear();
        }

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        RecommendTagManager.getInstance().clear();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
