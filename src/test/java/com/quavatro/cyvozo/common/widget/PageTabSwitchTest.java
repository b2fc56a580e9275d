/*
 * Drives ViewPagerTabs against a three-page ViewPager under Robolectric. One test taps a tab view
 * and checks the pager's current item and the listener's calls. The other renders bold tabs into a
 * bitmap and reads the underline pixel. Both tests link the tabs with setViewPager before calling
 * getTabView. threePages supplies the adapter they share.
 */
package com.quavatro.cyvozo.common.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** Tapping a page tab moves the pager to that page and tells the screen's page listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageTabSwitchTest {

    @Test
    public void tappingTabSelectsItsPage() {
        // Each test sets the holder itself, because there is no @Before here and neither test
        // depends on the other's setup.
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(threePages());
        ViewPagerTabs tabs = new ViewPagerTabs(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // A fixed 480 by 100 tab strip sits above a 480 by 700 pager, so both get a real size once
        // the activity shows the root.
        root.addView(tabs, new LinearLayout.LayoutParams(480, 100));
        root.addView(pager, new LinearLayout.LayoutParams(480, 700));
        activity.setContentView(root);
        tabs.setViewPager(pager);
        // A list rather than one value, so the test can check how many onPageSelected calls came
        // as well as which index; a repeated or extra call fails the size check.
        final List<Integer> selected = new ArrayList<>();
        tabs.setOnPageChangeListener(new ViewPagerTabs.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Clicks the third tab (index 2), then idles the main looper so any work the click posted
        // runs before the asserts.
        tabs.getTabView(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, pager.getCurrentItem());
        assertEquals(1, selected.size());
        assertEquals(2, (int) selected.get(0));
    }

    /** Bold tabs keep the underline colour that the layout gives: bold does not turn on a gradient. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boldTabsKeepTheirUnderlineColour() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // needBold and underlineColor arrive as raw attribute strings; #ffff0000 is opaque red,
        // which is compared with Color.RED below.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.needBold, "true").addAttribute(R.attr.underlineColor, "#ffff0000").build();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(threePages());

        // The same attribute set and pager go to both tab classes, so each is checked under
        // identical input.
        ViewPagerTabs tabs = new ViewPagerTabs(activity, attrs);
        tabs.setViewPager(pager);
        assertEquals(Color.RED, underlineUnder(activity, tabs, tabs.getTabView(0)));

        ViewPagerNewTabs newTabs = new ViewPagerNewTabs(activity, attrs);
        newTabs.setViewPager(pager);
        assertEquals(Color.RED, underlineUnder(activity, newTabs, newTabs.getTabView(0)));
    }

    /** The colour drawn at the bottom middle of tab, once the tabs are laid out on the screen. */
    private static int underlineUnder(Activity activity, View tabs, View tab) {
        // setContentView replaces the previous content, so the second call in the test takes the
        // first tabs out of the window; idling lets measure and layout run, which gives getWidth
        // and getHeight non-zero values, as createBitmap rejects a zero size.
        activity.setContentView(tabs, new ViewGroup.LayoutParams(480, 100));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        // Samples the tab's horizontal centre on the bottom row of pixels: a tab with left 0 and
        // right 160 gives x = 80 and, with height 100, y = 99.
        return bitmap.getPixel((tab.getLeft() + tab.getRight()) / 2, tabs.getHeight() - 1);
    }

    /**
     * Three pages titled "tab 0" to "tab 2"; each page is a bare View added on instantiate and
     * removed on destroy, and isViewFromObject compares identity because instantiateItem returns
     * the view itself.
     */
    private static PagerAdapter threePages() {
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "tab " + position;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
    }
}
