/*
 * Supplies the emoji wall's ViewPager with one EmojiPageView per page of emoji lists. Each page is
 * built on demand and tagged with its position. The page list is swapped by setPages, and the
 * caller must then call notifyDataSetChanged; getItemPosition uses the tags to drop pages that no
 * longer exist.
 */
package com.quavatro.cyvozo.wall;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.quavatro.cyvozo.req.EmojiResourceModel;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends PagerAdapter {
    private List<List<EmojiResourceModel>> pages = new ArrayList<>();
    private EmojiWallView.Config config;

    EmojiAdapter(EmojiWallView.Config config) {
        this.config = config;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        EmojiPageView pageView = new EmojiPageView(container.getContext(), config);
        // The Integer tag lets EmojiWallView find this page by position with findViewWithTag, and
        // lets getItemPosition read the index back.
        pageView.setTag(position);
        container.addView(pageView);
        pageView.setData(pages.get(position));
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setPages(List<List<EmojiResourceModel>> pages) {
        this.pages = pages;
    }

    @Override
    public int getItemPosition(Object object) {
        // A page whose index lies past the new page count, such as page 2 after shrinking to 2
        // pages, reports POSITION_NONE so the pager removes it; the rest keep their view and their
        // old data.
        int index = (int) ((EmojiPageView) object).getTag();
        if (index >= pages.size()) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }
}
