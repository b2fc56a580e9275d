/*
 * Builds a paged emoji grid. setData splits the list into pages of rows times columns items, hands
 * them to EmojiAdapter for the ViewPager and drives the SlidingIndicator. The view is created
 * through Builder, which fills a Config shared by the wall, its adapter and every page. Pages the
 * pager keeps are not rebuilt on notifyDataSetChanged, so the current page and each newly selected
 * page are refreshed explicitly by finding them through their position tag.
 */
package com.quavatro.cyvozo.wall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.CollectionHelpers;
import rx.functions.Action1;
import com.galleza.lovepiggy.getKeyline;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.SlidingIndicator;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.req.EmojiResourceModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class EmojiWallView extends FrameLayout {
    private InkeViewPager viewPager;
    private SlidingIndicator indicator;
    private Config config;
    /**
     * Holds the latest paginate result. After setData the adapter holds the same list, and
     * onPageSelected reads it to refresh a page.
     */
    private List<List<EmojiResourceModel>> pages = new ArrayList<>();
    private EmojiAdapter adapter;

    public EmojiWallView(Context context, Config config) {
        super(context);

        this.config = config;
        setBackgroundResource(R.drawable.inke_bg_shape_emoji_wall);
        inflate(getContext(), R.layout.inke_layout_emoji_wall, this);
        viewPager = findViewById(R.id.pager);
        adapter = new EmojiAdapter(config);
        viewPager.setAdapter(adapter);
        indicator = findViewById(R.id.indicator);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                indicator.setSelectedIndex(position);
                // The Integer tag matches the one set in instantiateItem. The result is null if
                // the pager has not yet created that page, and instantiateItem fills the page with
                // its data when it does.
                EmojiPageView view = viewPager.findViewWithTag(position);
                if (view == null) {
                    return;
                }
                view.setData(pages.get(position));
            }
        });
    }

    public void setData(List<EmojiResourceModel> data) {
        pages = paginate(data);
        int pageCount = pages.size();
        // The indicator is hidden only when there is exactly one page.
        indicator.setVisibility(pageCount == 1 ? GONE : VISIBLE);
        indicator.setCount(pageCount);
        adapter.setPages(pages);
        adapter.notifyDataSetChanged();
        // Resets to the first page, then refreshes that page directly, since a page the pager kept
        // still shows its earlier sublist.
        viewPager.setCurrentItem(0);
        indicator.setSelectedIndex(0);
        int position = viewPager.getCurrentItem();
        EmojiPageView view = viewPager.findViewWithTag(position);
        if (view == null) {
            return;
        }
        view.setData(pages.get(position));
    }

    @NonNull
    private List<List<EmojiResourceModel>> paginate(List<EmojiResourceModel> emojis) {
        List<List<EmojiResourceModel>> pieces = new ArrayList<>();
        if (CollectionHelpers.isEmpty(emojis)) {
            return pieces;
        }
        // Example: 4 rows and 8 columns give 32 per page; 70 emojis give 70 / 32 = 2 pages plus
        // one for the remainder of 6, so 3 pages of 32, 32 and 6.
        int itemCount = config.columns * config.rows;
        int pageCount = emojis.size() / itemCount;
        if (emojis.size() % itemCount != 0) {
            pageCount++;
        } else {
            pageCount = Math.max(1, pageCount);
        }
        for (int i = 0; i < pageCount; i++) {
            int startIndex = i * itemCount;
            int endIndex = (i + 1) * itemCount;
            // The last page is cut at the list size. The pieces are subList views backed by the
            // given list rather than copies.
            if (endIndex >= emojis.size()) {
                pieces.add(emojis.subList(startIndex, emojis.size()));
            } else {
                pieces.add(emojis.subList(startIndex, endIndex));
            }
        }
        return pieces;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Always returns new params built from the config width and height and anchored to the
        // bottom of a FrameLayout parent, so any params assigned to this view are ignored.
        FrameLayout.LayoutParams params = new LayoutParams(config.width, config.height);
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    public static final class Builder {
        private Context context;
        private Config config;

        /**
         * A null context leaves both context and config unset.
         */
        public Builder(Context context) {
            if (context == null) {
                return;
            }
            this.context = context;
            this.config = new Config();
        }

        public Builder setRows(int rows) {
            this.config.rows = rows;
            return this;
        }

        public Builder setColumns(int columns) {
            this.config.columns = columns;
            return this;
        }

        public Builder setOnItemClick(Action1<EmojiResourceModel> onItemClick) {
            this.config.onItemClick = onItemClick;
            return this;
        }

        public EmojiWallView build() {
            return new EmojiWallView(context, config);
        }
    }

    /**
     * Settings shared by the wall, its pager adapter and every page view. rows and columns must be
     * set before setData, because their product sizes each page.
     */
    public static final class Config {
        /**
         * 行数
         */
        public int rows;
        /**
         * 列数
         */
        public int columns;

        /**
         * view width
         */
        public int width = DisplayUnits.getScreenWidth(ApplicationContextHolder.getAppContext());
        /**
         * view height
         */
        public int height = (int) AndroidUnit.DP.toPx(200);

        public double ratio = 1.6;

        public Action1 onItemClick = getKeyline.cancelAll();
    }
}
