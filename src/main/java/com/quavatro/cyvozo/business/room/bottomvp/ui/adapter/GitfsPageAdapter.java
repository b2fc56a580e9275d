/*
 * Supplies a ViewPager with a fixed list of views that the caller has already built, plus a title
 * for each page. instantiateItem attaches the stored view to the container and returns that same
 * view as the page key. isViewFromObject matches that key by identity, and destroyItem later
 * detaches the view, so views are reused and never created here.
 */
package com.quavatro.cyvozo.business.room.bottomvp.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class GitfsPageAdapter extends PagerAdapter {
    private ArrayList<View> pageViews;
    private String[] titles;

    public GitfsPageAdapter(ArrayList<View> pageViews, String[] titles) {
        this.pageViews = pageViews;
        this.titles = titles;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public int getCount() {
        ArrayList<View> list = this.pageViews;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup viewPager = container;
        viewPager.addView(this.pageViews.get(position));
        return this.pageViews.get(position);
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewGroup viewPager = container;
        viewPager.removeView(this.pageViews.get(position));
    }

    @Override // androidx.viewpager.widget.PagerAdapter
    public CharSequence getPageTitle(int position) {
        // titles needs at least as many entries as pageViews, or a position past its end throws
        // ArrayIndexOutOfBoundsException.
        return this.titles[position];
    }
}
