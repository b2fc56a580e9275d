/*
 * Runs a two-tab search screen, with a room tab and a user tab, as a tab strip above a pager whose
 * two pages are both SearchUserView. newInstance puts the source, keyword and a reset flag into
 * the arguments. onViewCreated reads them, finds the views and builds the tab and page lists, and
 * setupNavigator then wires up the adapter, title views, indicator and selection listener.
 * Selecting a tab stores its index in the static currentTab, passes the current source and keyword
 * to that page and restyles the titles. While the reset flag is "1", onResume rebuilds the
 * navigator once and then clears the flag.
 */
package com.quavatro.cyvozo.business.user.search.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.galleza.lovepiggy.CommonNavigatorAdapter;
import com.galleza.lovepiggy.enableHomeButtonByDefault;
import com.galleza.lovepiggy.PagerTitle;
import com.galleza.lovepiggy.PagerIndicator;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.main.topbar.base.CommonNavigator;
import com.quavatro.cyvozo.business.main.topbar.base.MagicIndicator;
import com.quavatro.cyvozo.business.main.topbar.indicator.AlonePagerIndicator;
import com.quavatro.cyvozo.business.user.search.ui.adapter.RecentTabPagerAdapter;
import com.quavatro.cyvozo.business.user.search.ui.view.SearchUserView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.tabsdk.TabCategory;

import torviNor.widget.topbar.base.BadgePagerTitleView;
import torviNor.widget.topbar.title.ColorTransitionPagerTitleView;
import torviNor.widget.topbar.title.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class SearchTabFragment extends CyvoZoBaseFragment {
    /**
     * Static, so every instance shares it and it outlives the fragment; it is the starting tab
     * only when the reset flag is not "1".
     */
    private static int currentTab = 0;
    private CommonNavigator commonNavigator;
    private View rootView;
    private InkeViewPager viewPager;
    private String keyword;
    private String from;
    private AlonePagerIndicator lineIndicator;
    /**
     * Public and static, and overwritten on every scroll-state change reported by the navigator.
     */
    public static int scrollState = 0;
    private ArrayList<RecentTabPagerAdapter.PageItem> pages = new ArrayList<>();
    private ArrayList<TabCategory> tabCategories = new ArrayList<>();
    /**
     * Resolved when the instance is constructed, so ApplicationContextHolder must already give
     * access to resources by the time newInstance runs.
     */
    private final int normalColor = ApplicationContextHolder.getResources().getColor(R.color.search_top_bar_txt_normal);
    private final int selectedColor = ApplicationContextHolder.getResources().getColor(R.color.search_top_bar_txt_selected);
    private String resetTab = "1";
    private RecentTabPagerAdapter pagerAdapter;
    private final int selectedTextSize = 18;
    private final int normalTextSize = 16;
    private final Typeface boldTypeface = Typeface.defaultFromStyle(Typeface.BOLD);
    private final Typeface normalTypeface = Typeface.defaultFromStyle(Typeface.NORMAL);

    private MagicIndicator magicIndicator;

    public static SearchTabFragment newInstance(String from, String keyword) {
        SearchTabFragment fragment = new SearchTabFragment();
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putString("keyword", keyword);
        // Always "1" here, so a new instance starts on tab 0 whatever the shared currentTab holds.
        args.putString("reset_tab", "1");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_search_tab_layout, container, false);
        return this.rootView;
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        from = args.getString("from");
        keyword = args.getString("keyword");
        // If the key is missing this becomes null, so "1".equals fails: the shared currentTab is
        // used as the start tab and onResume does no rebuild.
        resetTab = args.getString("reset_tab");
        initViews();
        initTabData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initViews() {
        this.magicIndicator = (MagicIndicator) rootView.findViewById(R.id.indicator);
        viewPager = (InkeViewPager) this.rootView.findViewById(R.id.recent_pager);
        // The limit of 3 is larger than the two pages that initTabData adds.
        viewPager.setOffscreenPageLimit(3);

    }

    private void initTabData() {
        // Clearing first keeps the lists at two entries if this runs again.
        pages.clear();
        tabCategories.clear();
        // Index 0 is the room tab and index 1 the user tab, the same order as the pages. A
        // selected value of 1 makes getTitleView draw this title at 18sp bold, while the user
        // tab's 0 gives 16sp normal.
        TabCategory gift_tab_all = new TabCategory(ApplicationContextHolder.getResString(R.string.search_by_room_title), "room_search", "room_search", 1, 0L);
        TabCategory gift_tab_received = new TabCategory(ApplicationContextHolder.getResString(R.string.search_by_user_title), "user_search", "user_search", 0, 0L);
        tabCategories.add(gift_tab_all);
        tabCategories.add(gift_tab_received);
        ViewParam allParam = new ViewParam();
        allParam.extras = new Bundle();
        allParam.extras.putString("from", from);
        allParam.extras.putString("keyword", keyword);
        allParam.extras.putString("room", ApplicationContextHolder.getResString(R.string.search_by_room_title));

        ViewParam receivedParam = new ViewParam();
        receivedParam.extras = new Bundle();
        receivedParam.extras.putString("from", from);
        receivedParam.extras.putString("keyword", keyword);
        receivedParam.extras.putString("room", ApplicationContextHolder.getResString(R.string.search_by_user_title));

        // Both pages use the same view class. Only the "room" extra differs, and it carries that
        // tab's title string.
        pages.add(new RecentTabPagerAdapter.PageItem(SearchUserView.class, allParam));
        pages.add(new RecentTabPagerAdapter.PageItem(SearchUserView.class, receivedParam));
        setupNavigator();
    }

    private void setupNavigator() {
        // Creates a new adapter and navigator on every call, and this method runs both from
        // initTabData and from onResume, so the second call replaces the first set.
        pagerAdapter = new RecentTabPagerAdapter(this.pages, this.tabCategories);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Converted from dp once, then captured by every title view that the adapter below
        // creates.
        final int padding = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 10.0F);
        this.commonNavigator = new CommonNavigator(getActivity());
        this.commonNavigator.setAdjustMode(true);
        this.commonNavigator.setReselectWhenLayout(true);
        this.commonNavigator.setOnPageChangeListener(new CommonNavigator.GiftWishUploadImageAdapter() {
            // Page selected
            @Override
            public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int position) {
                // currentTab is recorded, and the adapter notified, for every selection,
                // including one reported mid-scroll. The page is then loaded and the titles
                // restyled.
                if (pagerAdapter != null) {
                    pagerAdapter.onPageShow(position);
                    currentTab = position;
                }
                // Runs even when the adapter is null; in that case loadPage does nothing.
                loadPage(position);
                updateTextStyles(position);
            }

            // Scroll state changed
            @Override
            public void cancel(int state) {
                scrollState = state;
            }

            @Override
            public void cancel(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

        this.commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            // Tab count
            @Override
            public int getCount() {
                return tabCategories == null ? 0 : tabCategories.size();
            }

            // Title view for a tab
            @Override
            public PagerTitle getTitleView(Context context, final int index) {
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setPadding(padding);
                // A null entry gets an empty title and keeps the view's default size and typeface.
                String txt = tabCategories.get(index) == null ? "" : tabCategories.get(index).getTab_title();
                simplePagerTitleView.setText(txt);
                if (tabCategories.get(index) != null) {
                    // This sets only the first style. Once a tab is selected, updateTextStyles
                    // restyles the titles by position instead of by getSelected.
                    simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabCategories.get(index).getSelected() == 1 ? 18f : 16f);
                    simplePagerTitleView.setTypeface(tabCategories.get(index).getSelected() == 1 ? boldTypeface : normalTypeface);
                }

                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);

                badgeTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the tab that is already showing leaves the pager alone, but the
                        // badge is still cleared.
                        if (index != viewPager.getCurrentItem()) {
                            viewPager.setCurrentItem(index);
                        }

                        badgeTitleView.setBadgeView(null, -2, -2);
                    }
                });

                badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgeTitleView.setAutoCancelBadge(true);

                return badgeTitleView;
            }

            // Indicator
            @Override
            public PagerIndicator getIndicator(Context context) {
                // Returns the same indicator instance on each call. initIndicator creates it the
                // first time and afterwards detaches it from its earlier navigator.
                initIndicator(context);
                return lineIndicator;
            }
        });

        magicIndicator.setNavigator(this.commonNavigator);
        enableHomeButtonByDefault.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(magicIndicator, viewPager);

        // Example: with resetTab "0" and currentTab 1, both the adapter and the pager start at
        // position 1; with "1" both start at 0.
        pagerAdapter.setSelectedPosition("1".equals(resetTab) ? 0 : currentTab);
        this.viewPager.setCurrentItem("1".equals(resetTab) ? 0 : currentTab, false);
    }

    private void updateTextStyles(int currentIndex) {
        if (tabCategories != null) {
            int size = tabCategories.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Each title is looked up by index. It is restyled only if it is a ViewGroup
                    // holding a top_title_txt that is a ColorTransitionPagerTitleView. For
                    // currentIndex 1, index 0 gets 16sp normal and index 1 gets 18sp bold.
                    PagerTitle v = commonNavigator.cancel(i);
                    if (tabCategories.get(i) != null) {
                        if (v instanceof ViewGroup) {
                            View view = ((ViewGroup) v).findViewById(R.id.top_title_txt);
                            if (view instanceof ColorTransitionPagerTitleView) {
                                SimplePagerTitleView simplePagerTitleView = (SimplePagerTitleView) view;
                                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == currentIndex ? 18f : 16f);
                                simplePagerTitleView.setTypeface(i == currentIndex ? boldTypeface : normalTypeface);
                            }
                        }
                    }
                }
            }
        }
    }

    private void initIndicator(Context context) {
        if (lineIndicator == null) {
            // Every size is a multiple of 2dp. At a density of 3, lineHeight is 6px, giving a 12px
            // line, a width of 96px, a radius of 6px and a y-offset of 6px.
            int lineHeight = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 2);
            this.lineIndicator = new AlonePagerIndicator(context);
            this.lineIndicator.setLineHeight(lineHeight * 2);
            this.lineIndicator.setLineWidth(lineHeight * 16);
            this.lineIndicator.setRoundRadius(lineHeight);
            this.lineIndicator.setYOffset(lineHeight * 1);
            this.lineIndicator.setMode(2);
            this.lineIndicator.setColors(createIndicatorColors());
        } else if (lineIndicator != null) {
            // An Android View can have only one parent at a time, and the rebuild in
            // setupNavigator reuses this indicator, so it must be removed from its old parent
            // before the new navigator adds it.
            ViewParent parent = lineIndicator.getParent();
            if ((parent != null) && (parent instanceof ViewGroup)) {
                try {
                    ((ViewGroup) parent).removeView(lineIndicator);
                } catch (Exception e) {
                    // A failed removal is only logged, and the indicator is returned anyway.
                    IKLog.d(e.getMessage());
                }
            }
        }
    }

    private List<AlonePagerIndicator.GiftWishAddImageViewHolder> createIndicatorColors() {
        // Holds one start/end colour pair per tab, and every pair is the same, so the two tabs
        // produce two identical entries.
        List<AlonePagerIndicator.GiftWishAddImageViewHolder> colors = new ArrayList<>(tabCategories.size());
        for (int i = 0; i < tabCategories.size(); i++) {
            colors.add(new AlonePagerIndicator.GiftWishAddImageViewHolder(ApplicationContextHolder.getResources().getColor(R.color.search_top_bar_line_start),
                    ApplicationContextHolder.getResources().getColor(R.color.search_top_bar_line_end)));
        }

        return colors;
    }

    public void loadPage(int position) {
        if (this.pagerAdapter != null) {
            // Returns null until the adapter has created the page at this position, and then
            // nothing is updated. The cast depends on initTabData making every page a
            // SearchUserView.
            SearchUserView allRecentView = (SearchUserView) this.pagerAdapter.getViewAt(position);
            if (allRecentView != null) {
                allRecentView.setSearchParams(from, keyword);
            }
        }
    }

    public void updateKeyword(String from, String keyWord) {
        this.from = from;
        this.keyword = keyWord;
        // Reloads the page at the static currentTab, which another instance may have set.
        this.loadPage(currentTab);
    }

    public void setCurrentTab(int tab) {
        // Only stores the index and does not move the pager. It takes effect at the next
        // setupNavigator, and only if the reset flag is not "1".
        currentTab = tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume while the flag is "1" rebuilds the navigator and adapter and goes back
        // to tab 0. Setting the flag to "0" afterwards stops later resumes from rebuilding.
        if ("1".equals(resetTab)) {
            setupNavigator();
            resetTab = "0";
        }
    }
}
