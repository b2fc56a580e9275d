/*
 * Shows a ViewPager's page titles as a horizontal row of text tabs inside a MainTabStrip. The
 * constructor reads style attributes once and pushes the underline and scale settings to the
 * strip, and setViewPager then builds one YellowTipTextView per adapter page and registers this
 * view as the pager's page listener. Page events are mapped through toDisplayPosition for
 * right-to-left layouts, restyle the old and new tabs, and are forwarded to an optional
 * PageChangeListener. Padding, shadow, text colour and weight are only read when tabs are built,
 * so their setters must be called before setViewPager.
 */
package com.quavatro.cyvozo.mechanism.tabsdk;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.SlowHorizontalScrollView;
import com.quavatro.cyvozo.common.widget.YellowTipTextView;

public class MainTabs extends SlowHorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * Added to the summed width of the following tabs in onPageSelected; nothing in this class
     * assigns it, so it stays 0.
     */
    private float tabOffset;
    ViewPager viewPager;
    private OnTabClickListener tabClickListener;
    private boolean needShadow;
    /**
     * Child index of the tab shown as selected, or -1 before any tabs exist; building tab 0 sets
     * it to 0, and onPageSelected updates it.
     */
    int selectedPosition = -1;
    private PageChangeListener pageChangeListener;
    private MainTabStrip tabStrip;

    int sidePadding;        //每个Tab左右的间距
    final int textSize;
    final int textStyle;
    ColorStateList textColor;
    final boolean allCaps;
    int underlineColor;
    private int backgroundColor;
    int underlineThickness;
    int underlineWidth;
    int specialWidth;
    int marginBottom;


    /**
     * Layout weight given to each tab as it is added to the strip, so changing it affects only
     * tabs built afterwards.
     */
    private int weightType = 1;

    public interface PageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);

    }

    public interface OnTabClickListener {
        /**
         * tab被点击的回调接口
         * @param position tab位置
         * @param start tab的起始位置
         * @param width tab的宽度
         */
        void onTabClick(int position, int start, int width);
    }

    public MainTabs(Context context) {
        this(context, null);
    }

    public MainTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private boolean needScale;
    private boolean needBold;
    private float scale;
    public MainTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setFillViewport(true);

        // 13dp converted to pixels, e.g. density 3 gives 39px of padding on each side of every
        // tab.
        sidePadding = (int) (13 * getResources().getDisplayMetrics().density);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.MainTabs, defStyle, 0);


        textSize = a.getDimensionPixelSize(R.styleable.MainTabs_textSize_main, 0);
        textStyle = a.getInt(R.styleable.MainTabs_textStyle_main, 0);
        textColor = a.getColorStateList(R.styleable.MainTabs_textColor_main);
        allCaps = a.getBoolean(R.styleable.MainTabs_textAllCap_main, false);
        underlineColor = a.getColor(R.styleable.MainTabs_underlineColor_main, 0x0);
        backgroundColor = a.getColor(R.styleable.MainTabs_backgroundColor_main, getResources().getColor(R.color.inke_color_29));
        underlineThickness = a.getDimensionPixelOffset(R.styleable.MainTabs_underlineThickness_main, dpToPx(2));
        underlineWidth = a.getDimensionPixelOffset(R.styleable.MainTabs_underlinewidth_main, 0);
        specialWidth = a.getDimensionPixelOffset(R.styleable.MainTabs_specialwidth_main, 0);
        marginBottom = a.getDimensionPixelOffset(R.styleable.MainTabs_marginBottom_main, 0);
        needScale = a.getBoolean(R.styleable.MainTabs_needScale_main, false);
        needBold = a.getBoolean(R.styleable.MainTabs_needBold_main, false);
        scale = a.getFloat(R.styleable.MainTabs_scale_main, 1.0F);

        tabStrip = new MainTabStrip(context);
        tabStrip.setUnderlineColor(underlineColor);
        tabStrip.setSelectedUnderlineThickness(underlineThickness);
        tabStrip.setmMarginBottom(marginBottom);
        tabStrip.setBackgroundColor(backgroundColor);
        tabStrip.setNeedScale(needScale);
        tabStrip.setScale(scale);
        tabStrip.setUnderlineWidth(underlineWidth);
        tabStrip.setSpecialWidth(specialWidth);
        // The strip is wrapped horizontally so it can grow wider than this view and be scrolled;
        // setFillViewport stretches it when the tabs are narrower.
        addView(tabStrip, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        a.recycle();
    }


    /**
     * Rebuilds every tab from the adapter's current titles, so the adapter must already be set on
     * the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        addTabs(viewPager.getAdapter());
        this.viewPager.setOnPageChangeListener(this);
    }
    private void addTabs(PagerAdapter adapter){
        // Clearing first means a second call replaces the tabs instead of appending a duplicate
        // set.
        tabStrip.removeAllViews();

        final int count = adapter.getCount();
        for (int i=0; i < count; i++) {
            final CharSequence title = adapter.getPageTitle(i);
            addTab(title, i);
        }
    }

    /**
     * Tab 0 starts selected and every other tab starts in the unselected scale and typeface;
     * position is the strip child index and the pager index at once.
     */
    private void addTab(CharSequence title, final int position) {

        final TextView tab = new YellowTipTextView(getContext());
        if (needShadow) {
            tab.setShadowLayer(2, 2, 2, ApplicationContextHolder.getResources().getColor(R.color.base_ft_color_16));
        }

        tab.setText(title);
        tab.setGravity(Gravity.CENTER);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a click listener set, the pager is not moved here; the listener receives
                // the tab's on-screen x and width, and selectedPosition is left for onPageSelected
                // to change.
                if(tabClickListener != null) {
                    final View childAt = tabStrip.getChildAt(position);
                    int[] location = new int[2];
                    childAt.getLocationOnScreen(location);
                    if (selectedPosition >= 0 && selectedPosition != position && needScale) {
                        // Over 200ms the clicked tab animates from getScale() to 1 about its
                        // centre, and the previously selected tab animates from 1/getScale() to 1;
                        // fillAfter keeps the end state after the animation.
                        ScaleAnimation scaleAnimation = new ScaleAnimation(getScale(), 1
                                , getScale(), 1
                                , Animation.RELATIVE_TO_SELF, 0.5f
                                , Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setFillAfter(true);
                        childAt.clearAnimation();
                        childAt.startAnimation(scaleAnimation);

                        View lastChild = tabStrip.getChildAt(selectedPosition);
                        ScaleAnimation scaleAnimation1 = new ScaleAnimation(1 / getScale(), 1
                                , 1 / getScale(), 1
                                , Animation.RELATIVE_TO_SELF, 0.5f
                                , Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation1.setDuration(200);
                        scaleAnimation1.setFillAfter(true);
                        lastChild.clearAnimation();
                        lastChild.startAnimation(scaleAnimation1);

                    }
                    tabClickListener.onTabClick(position, location[0], childAt.getWidth());
                }else {
                    // The child index is converted with the same mirror mapping used for page
                    // events, so a click in a right-to-left layout selects the matching page.
                    viewPager.setCurrentItem(toDisplayPosition(position));
                }
            }
        });

        // Zero or unset attributes keep the TextView's default style, size and colour.
        if (textStyle > 0)
            tab.setTypeface(tab.getTypeface(), textStyle);
        if (textSize > 0)
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        if (textColor != null)
            tab.setTextColor(textColor);
        tab.setAllCaps(allCaps);
        tab.setPadding(sidePadding, 0, sidePadding, 0);
        tabStrip.addView(tab, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,weightType));

        // The first tab is marked selected at build time because no page-selected event has
        // arrived yet.
        if (position == 0){
            selectedPosition = 0;
            updateTabState(0,tab,true);
        }else{
            if (needScale) {
                tab.setScaleX(scale);
                tab.setScaleY(scale);
            }
            if (needBold) {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // The pager index is mirrored first so the range check runs against strip child indexes.
        position = toDisplayPosition(position);
        final int tabCount = tabStrip.getChildCount();
        // Guards against events that arrive before tabs exist or after the adapter count changes.
        if (tabCount == 0 || position < 0 || position >= tabCount)
            return;

        tabStrip.cancelAll(position,positionOffset,positionOffsetPixels);

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
        }
    }



    float getScale(){
        return scale;
    }
    @Override
    public void onPageSelected(final int position) {
        // The old tab is restyled before the new one so that selecting the same page again leaves
        // it selected.
        final int toDisplayPosition = toDisplayPosition(position);

        if (selectedPosition >= 0) {
            final TextView previousTab = (TextView) tabStrip.getChildAt(selectedPosition);
            updateTabState(selectedPosition, previousTab, false);
        }

        final View selectedTab = tabStrip.getChildAt(toDisplayPosition);

        ((YellowTipTextView)selectedTab).setTipVisibility(2);
        updateTabState(toDisplayPosition, (TextView) selectedTab, true);

        // Scrolling by the tab's left minus this value would centre the tab, e.g. view 1080px and
        // tab 200px give 440px.
        int firstPadding = (getWidth() - selectedTab.getWidth()) / 2;
        int offset;
        // With more than four tabs, the following tabs are summed until they cover the centring
        // gap, e.g. gap 440 and next tabs 200 and 300 give sums 200 then 500, so firstPadding =
        // 500 - 300 + tabOffset + sidePadding = 239 with tabOffset 0 and sidePadding 39.
        if (tabStrip.getChildCount() > 4) {
            firstPadding = (getWidth() - selectedTab.getWidth()) / 2;
            int sum = 0;
            for (int i=toDisplayPosition+1; i < tabStrip.getChildCount(); i++){
                View nextTab = tabStrip.getChildAt(i);
                if (nextTab != null){
                    sum = sum + nextTab.getWidth();
                    if (sum >= firstPadding) {
                        firstPadding = (int) (sum - nextTab.getWidth() + tabOffset + sidePadding);
                        break;
                    }
                }else {
                    break;
                }
            }
            // This offset places the tab's right edge firstPadding from this view's right edge,
            // e.g. left 800 gives 800 - (1080 - 200 - 239) = 159; if no following tabs reach the
            // gap, firstPadding stays the centring value.
            offset = selectedTab.getLeft() - (getWidth() - selectedTab.getWidth() - firstPadding);
        } else {
            offset = selectedTab.getLeft() - firstPadding;
        }

        // The computed offset is handed to cancelAll together with 0 and 2000.
        cancelAll(offset,0,2000);

        selectedPosition = toDisplayPosition;


        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(toDisplayPosition);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * In a right-to-left layout, index i maps to count - 1 - i, e.g. 5 tabs turn position 1 into
     * 3; the mapping is its own inverse.
     */
    private int toDisplayPosition(int position) {
        return ViewCompat.getLayoutDirection(MainTabs.this) == ViewCompat.LAYOUT_DIRECTION_RTL ? tabStrip.getChildCount() - 1 - position : position;
    }

    private int dpToPx(float dps) {
        final Resources r = getContext().getResources();
        final DisplayMetrics dm = r.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, dm);
    }


    /**
     * The selected tab is shown at scale 1 and bold, others at the configured scale and normal
     * weight, each only when its flag is enabled.
     */
    private void updateTabState(int currentPosition, TextView tab, boolean isSelected) {
        tab.setSelected(isSelected);

        if (needScale) {
            if (isSelected) {
                tab.setScaleX(1);
                tab.setScaleY(1);
            } else {
                tab.setScaleX(scale);
                tab.setScaleY(scale);
            }
        }
        if (needBold) {
            if (isSelected) {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

    }

    /**
     * 设置特殊 tab 的下标
     */
    public void setSpecialIndex(int index) {
        tabStrip.setSpecialIndex(index);

    }

    /**
     * 设置 tab 的风格/方式
     */
    public void setType(int type) {
        tabStrip.setType(type);
    }

    public void setWeightType(int type) {
        weightType = type;
    }
    /**
     * Empty titles and negative indexes are ignored; an index past the last tab is not checked.
     */
    public void setSelectedText(String title, int index) {
        if (TextUtils.isEmpty(title) || index < 0) {
            return;
        }
        TextView view = (TextView) tabStrip.getChildAt(index);
        view.setText(title);
    }

    /**
     * 设置tab的点击监听器
     */
    public void setOnTabClickListener(OnTabClickListener clickListener) {
        tabClickListener = clickListener;
    }

    /**
     * 设置tab左右的间距
     *
     * @param padding dp
     */
    public void setSidePadding(int padding) {
        // Takes dp and stores pixels, affecting only tabs created later.
        sidePadding = (int) (padding * getResources().getDisplayMetrics().density);
    }

    public void setNeedShadow(boolean needShadow) {
        this.needShadow = needShadow;
    }

    public void setTabTextColor(int color) {
        // Only tabs created after this call get the new colour.
        this.textColor = ColorStateList.valueOf(color);
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        // Unlike the text colour, the underline colour is pushed to the strip immediately.
        tabStrip.setUnderlineColor(underlineColor);
    }
}
