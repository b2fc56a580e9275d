/*
 * Forwards a ViewPager's scroll, selection and scroll-state callbacks unchanged to a
 * MagicIndicator, so the tab bar tracks the pager.
 */
package com.galleza.lovepiggy;

import androidx.viewpager.widget.ViewPager;

import com.quavatro.cyvozo.business.main.topbar.base.MagicIndicator;

/** Ties a tab bar (MagicIndicator) to a ViewPager, so the bar follows every swipe of the pager. */
public class enableHomeButtonByDefault {

    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(final MagicIndicator indicator, ViewPager viewPager) {
        // Each call adds one more listener and nothing here removes it, so binding the same pager
        // twice forwards every event twice.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }
}
