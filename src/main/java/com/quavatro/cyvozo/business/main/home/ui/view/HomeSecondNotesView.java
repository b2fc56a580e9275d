/*
 * Hosts a titled ViewPager that holds one HomeSecondNotesItemView per note tag from
 * NoteTagManager, plus a tab strip and a help dialog. The layout is built in onPageHide, which
 * reads the starting tab index from the ViewParam before setupViews creates the pages, so the
 * initially selected page depends on that order. Selecting a tab calls refresh on the chosen page
 * and stopAnimation on all the others. onPageStop refreshes the current page except on its first
 * call, clearPending stops that page, and onPageStart calls startAnimation on each page and then
 * empties the page list.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.NoteTagManager;
import com.galleza.lovepiggy.ResourceUtils;
import com.galleza.lovepiggy.DialogUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesTagResultModel;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

import java.util.ArrayList;

/**
 * 二级页
 */
public class HomeSecondNotesView extends CyvoZoBaseView  {
    private ViewPager viewPager;
    private ViewPagerTabs viewPagerTabs;
    private GlobalTitleBar titleBar;
    /**
     * Index of the selected tab, also used as the index into itemViews.
     */
    private int currentIndex = 0;
    /**
     * Pages in pager order; each element is a HomeSecondNotesItemView.
     */
    private ArrayList<View> itemViews;


    public HomeSecondNotesView(Context context) {
        super(context);
        itemViews = new ArrayList<>();
    }

    public HomeSecondNotesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemViews = new ArrayList<>();
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setFitsSystemWindows(true);
        setBackgroundColor(getResources().getColor(R.color.white));
        setContentView(R.layout.layout_home_pager_second_notes);

        ViewParam viewParam = getViewParam();
        if (viewParam != null) {
            // The starting tab comes from the caller's ViewParam; without one, the first tab is
            // used.
            currentIndex = viewParam.index;
        }
        setupViews();

    }


    private ViewPagerTabs.OnPageChangeListener pageChangeListener = new ViewPagerTabs.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int position) {
            // Kept in sync so that onPageStop and clearPending act on the visible page.
            currentIndex = position;
            // Every page in itemViews is cast to HomeSecondNotesItemView, and the list index is the
            // page position.
            for (int i = 0; i < itemViews.size(); i ++) {
                HomeSecondNotesItemView child = (HomeSecondNotesItemView) itemViews.get(i);
                if (position == i) {
                    child.refresh();
                } else {
                    child.stopAnimation();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void setupViews() {
        titleBar = (GlobalTitleBar) findViewById(R.id.global_title_bar);
        titleBar.setStyle(1);
        titleBar.setOnClick(()-> closePage());

        titleBar.setTitle(ResourceUtils.getString(R.string.home_second_notes_title));
        titleBar.setRbtnBg(R.drawable.icon_question_mark_dark);
        titleBar.setOnRbtnClick(() -> showNotesDialog());

        // Cleared so that repeating setup does not append a second set of pages.
        itemViews.clear();

        ArrayList<HomeNotesTagResultModel.HomeNotesTagModel> list = new ArrayList<>(NoteTagManager.getInstance().getTags());
        if (list.size() > 0) {
            String[] titles = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                // A page is built as selected when its tag_id equals that of the tag at
                // currentIndex; with currentIndex 2, page 2 is selected, and so is any other page
                // sharing that tag_id.
                itemViews.add(new HomeSecondNotesItemView(getContext(), list.get(i), list.get(i).tag_id == list.get(currentIndex).tag_id));
                titles[i] = list.get(i).tag_name;
            }
            viewPager = findViewById(R.id.view_pager_notes);
            // Keeps every page alive, so each keeps its list and presenter when off screen; 4 tags
            // give a limit of 3.
            viewPager.setOffscreenPageLimit(list.size() - 1);
            PagerAdapter pagerAdapter = new GitfsPageAdapter(itemViews, titles);

            viewPager.setAdapter(pagerAdapter);
            viewPagerTabs = findViewById(R.id.view_pager_tabs_notes);
            viewPagerTabs.setViewPager(viewPager);
            viewPagerTabs.setOnPageChangeListener(pageChangeListener);
            viewPager.setCurrentItem(currentIndex);
            // Marks the starting tab on the tab strip directly, which also covers index 0, where
            // setCurrentItem does not change the item.
            viewPagerTabs.onPageSelected(currentIndex);
        }

    }

    private void closePage() {
        ((CyvoZoBaseActivity) getContext()).finish();
    }

    /**
     * 弹出提示文字
     */
    private void showNotesDialog() {
        String title = ResourceUtils.getString(R.string.notes_dialog_title);
        // The dialog message is rendered as HTML.
        boolean isHtml = true;
        String message = ResourceUtils.getString(R.string.notes_dialog_content);
        String leftBtnText = ResourceUtils.getString(R.string.broadcast_dialog_btn);
        DialogUtils.showTipDialog(getContext(),
                title, isHtml, message
                , leftBtnText, null);
    }


    @Override
    public void onPageStop() {
        super.onPageStop();
        // The first call is skipped; each later call refreshes only the current page.
        if (this.isFirstResume) {
            this.isFirstResume = false;
            return;
        }
        // Bounds guard; once onPageStart has emptied itemViews, nothing runs here.
        if (currentIndex < itemViews.size()) {
            ((HomeSecondNotesItemView)itemViews.get(currentIndex)).refresh();
        }


    }

    boolean isFirstResume = true;//第一次进入时不刷新

    @Override
    public void clearPending() {
        super.clearPending();
        if (currentIndex < itemViews.size()) {
            ((HomeSecondNotesItemView)itemViews.get(currentIndex)).stopAnimation();
        }
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        for (int i = 0; i < itemViews.size(); i++) {
            HomeSecondNotesItemView item = (HomeSecondNotesItemView) itemViews.get(i);
            item.startAnimation();
        }
        // After resuming each page the list is emptied, so later tab changes, onPageStop and
        // clearPending find no pages.
        itemViews.clear();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
