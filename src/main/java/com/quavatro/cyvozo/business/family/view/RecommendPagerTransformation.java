/*
 * Makes ViewPager pages off the centre shrink, fade and slide toward the centre page, stacking
 * behind it. The position argument is the page's offset from the current page: 0 is centred, -1 is
 * one page left, 1 is one page right. Each call reads the screen width and a 20dp padding from
 * helper classes.
 */
package com.quavatro.cyvozo.business.family.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.ScreenHelper;

public class RecommendPagerTransformation implements ViewPager.PageTransformer {


    @Override
    public void transformPage(View view, float position) {

        float layoutWidth = view.getWidth();
        float itemPaddingOrg = DisplayUnits.dpToPx(ApplicationContextHolder.getAppContext(), 20.0F);
        float itemWidth = ScreenHelper.getScreenWidth(ApplicationContextHolder.getAppContext());
        // Half of the screen width left over after the page width and the padding; for example a
        // screen of 1080, a page of 900 and 60px of padding give 60.
        float roundMargin = (itemWidth - layoutWidth - itemPaddingOrg) / 2;

        float alpha = Math.max(0.7f, 1 - Math.abs(position));

        float minRatio = 0.5f;

        // Position 0.3 gives 0.7, and any position at 0.5 or beyond gives 0.5.
        float scale = Math.max(minRatio, 1 - Math.abs(position));

        float translationPrev = position * layoutWidth * scale;


        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(alpha);
        if (position < 0) {
            // Pages further from the centre get a lower Z, so they draw beneath nearer ones.
            view.setTranslationZ(position);
            float translationPage = -position * layoutWidth - layoutWidth * (1 - scale) / 2 - roundMargin;
            // Pages on the left; beyond -1 they move further by the distance to the previous offset
            if (position >= -1) {
                view.setTranslationX(Math.max(translationPage, -translationPrev));
            } else {
                // Beyond -1, the offset keeps growing linearly with how far past -1 the page is.
                float dist = (position + 1) * (translationPage - translationPrev);
                view.setTranslationX(translationPage + dist);
            }
        } else {
            view.setTranslationZ(-position);
            float translationPage = -position * layoutWidth + layoutWidth * (1 - scale) / 2 + roundMargin;
            // Pages on the right; beyond 1 they move further by the distance to the previous offset
            if (position > 1) {
                float dist = (position - 1) * (translationPage - translationPrev);
                view.setTranslationX(translationPage - dist);
            } else {
                view.setTranslationX(Math.min(translationPage, -translationPrev));
            }
        }
    }
}
