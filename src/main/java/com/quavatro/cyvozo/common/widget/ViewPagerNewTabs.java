/*
 * Shows a horizontally scrolling row of text tabs that follows either a ViewPager or a ViewPager2.
 * Styling comes from the ViewPagerTabs XML attributes, which the constructor reads once. Tabs are
 * TextViews added to an inner tab strip, one for each adapter title or list entry. Page events
 * from either pager reach onPageScrolled and onPageSelected; ViewPager2 events pass through the
 * inner forwarder. These handlers map the page index for RTL layouts, move the strip's underline,
 * restyle the old and new tab through updateTabSelection and scroll the selected tab toward the
 * centre. selectedIndex is the state they share. The ViewPager listener is only added in
 * onAttachedToWindow, so call setViewPager before the view is attached.
 */
package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.quavatro.cyvozo.common.R;

import java.util.List;

/**
 * A scroll container holding a single ViewPagerTabStrip child; it also implements the ViewPager
 * listener so it can receive that pager's page events directly.
 */
public class ViewPagerNewTabs extends BouncyHScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Means no tab is selected yet; addTab sees this value and selects tab 0 when that tab is
     * created.
     */
    private static final int DEFAULT_INDEX = -1;
    /**
     * Default padding in dp on each side of a tab, turned into pixels where sidePadding is
     * initialised.
     */
    private static final int DP_13 = 13;
    final int textSize;
    final ColorStateList textColor;
    final ColorStateList selectTextColor;
    final boolean textAllCaps;
    final int textStyle;
    /**
     * Zero means a selected tab keeps the normal textSize.
     */
    int selectTextSize;
    ViewPager viewPager;
    ViewPager2 viewPager2;
    int underlineColor;
    int underlineThickness;
    int underlineWidth;
    int marginBottom;
    /**
     * Index of the tab styled as selected, as a strip child index (RTL mapping already applied);
     * onPageSelected uses it to restyle the previous tab.
     */
    int selectedIndex = DEFAULT_INDEX;
    private int backgroundColor;
    private ViewPagerTabStrip tabStrip;
    private boolean needScale;
    private boolean needBold;
    private boolean allTabBold;
    private float scale;
    private boolean tabFullWidth;
    /**
     * -1 means unset; a positive value bottom-aligns every tab and becomes its bottom padding.
     */
    private int baseline;
    /**
     * When positive, replaces baseline as the tab's bottom padding.
     */
    private int paddingBottom;
    /**
     * When positive, tabs get only right padding of this size and no left padding, instead of
     * sidePadding on both sides.
     */
    private int tabPaddingRight;
    private boolean gradientEnabled;
    int startLineColor;
    int endLineColor;
    private int customTabWidth;
    private int tabLeftMargin;
    private int tabRightMargin;
    private OnTabClickListener tabClickListener;
    private Drawable customTabBackground;
    private Drawable customTabSelectedBackground;
    private Drawable arrowDrawable;
    /**
     * Tab that shows the arrow drawable under its text while selected; -1 matches no tab.
     */
    private int specialIndex = -1;
    /**
     * 设置首尾padding
     */
    int sidePadding = (int) (DP_13 * getResources().getDisplayMetrics().density);

    /**
     * Created lazily and reused, so registerPageCallback can unregister and then register the same
     * object without adding it twice.
     */
    private PageChangeForwarder pageChangeCallback;

    public ViewPagerNewTabs(Context context) {
        this(context, null);
    }

    public ViewPagerNewTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerNewTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stretches the strip to the viewport when it is narrower, which lets weighted tabs spread
        // across the visible width.
        setFillViewport(true);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTabs, defStyle, 0);

        textSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_textSize, 0);
        selectTextSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_selectTextSize, 0);
        textStyle = a.getInt(R.styleable.ViewPagerTabs_textStyle, 0);
        textColor = a.getColorStateList(R.styleable.ViewPagerTabs_textColor);
        selectTextColor = a.getColorStateList(R.styleable.ViewPagerTabs_selectTextColor);
        textAllCaps = a.getBoolean(R.styleable.ViewPagerTabs_textAllCap, false);

        underlineColor = a.getColor(R.styleable.ViewPagerTabs_underlineColor, 0);
        backgroundColor = a.getColor(R.styleable.ViewPagerTabs_backgroundColor, getResources().getColor(R.color.inke_color_transparence));
        // Falls back to 2dp, converted with dpToPx; at density 3 that gives 6px.
        underlineThickness = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlineThickness, dpToPx(2));
        underlineWidth = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlinewidth, 0);
        marginBottom = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_marginBottom, 0);
        needScale = a.getBoolean(R.styleable.ViewPagerTabs_needScale, false);
        needBold = a.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
        allTabBold = a.getBoolean(R.styleable.ViewPagerTabs_allTabBold, false);
        scale = a.getFloat(R.styleable.ViewPagerTabs_scale, 1.0f);
        tabFullWidth = a.getBoolean(R.styleable.ViewPagerTabs_tabFullWidget, true);
        baseline = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_baseline, -1);
        paddingBottom = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_paddingBottom, -1);
        tabPaddingRight = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_tabPaddingRight, -1);

        gradientEnabled = a.getBoolean(R.styleable.ViewPagerTabs_underlineGradient, false);
        startLineColor = a.getColor(R.styleable.ViewPagerTabs_startLineColor, getResources().getColor(R.color.inke_color_white));
        endLineColor = a.getColor(R.styleable.ViewPagerTabs_endLineColor, getResources().getColor(R.color.inke_color_white));

        customTabWidth = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_customTabWidth, 0);
        tabLeftMargin = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabLeftMargin, 0);
        tabRightMargin = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabRightMargin, 0);

        customTabBackground = a.getDrawable(R.styleable.ViewPagerTabs_customTabBackground);
        customTabSelectedBackground = a.getDrawable(R.styleable.ViewPagerTabs_customTabSelectedBackground);

        tabStrip = new ViewPagerTabStrip(context);
        tabStrip.setUnderlineColor(underlineColor);
        tabStrip.setSelectedUnderlineThickness(underlineThickness);
        tabStrip.setmMarginBottom(marginBottom);
        tabStrip.setBackgroundColor(backgroundColor);
        tabStrip.setNeedScale(needScale);
        tabStrip.setScale(scale);
        tabStrip.setUnderlineWidth(underlineWidth);
        tabStrip.setUnderlineGradientColor(gradientEnabled, startLineColor, endLineColor);
        specialIndex = -1;
        // The strip is as wide as its tabs and as tall as this view.
        addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Released only after every attribute has been read and the strip configured.
        a.recycle();

    }

    /**
     * Set the {@link ViewPager} that this view should follow and build the tabs
     * from its adapter's page titles.
     *
     * @param viewPager this view pager
     */
    public void setViewPager(ViewPager viewPager) {
        // Only stores the pager and builds tabs; the page listener is added later in
        // onAttachedToWindow. A null pager or adapter leaves the existing tabs in place.
        this.viewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            populateTabs(viewPager.getAdapter());
        }
    }

    /**
     * Rebuilds the tabs from the given titles and registers for ViewPager2 events right away.
     * selectedIndex is not reset, so the previous selection index is kept for the new tabs.
     */
    public void setupWithViewPager(final ViewPager2 viewPager, List<String> mFragmentTitleList) {
        this.viewPager2 = viewPager;
        tabStrip.removeAllViews();
        final int count = mFragmentTitleList.size();
        for (int i = 0; i < count; i++) {
            addTab(mFragmentTitleList.get(i), i);
        }
        registerPageCallback();
    }

    public void registerPageCallback() {
        if (viewPager2 != null) {
            if (pageChangeCallback == null) {
                pageChangeCallback = new PageChangeForwarder();
            }

            // Unregistering first keeps repeated calls from this method and onAttachedToWindow
            // down to a single registration.
            viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
            viewPager2.registerOnPageChangeCallback(pageChangeCallback);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adds the listener on each attach and removes it in onDetachedFromWindow, so a detached
        // view gets no page events.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
        registerPageCallback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);

        }
        if (viewPager2 != null) {
            viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
        }
    }

    /**
     * Restyles one tab and switches the whole strip's underline color between underlineColor and
     * the inke_color_transparence resource. selectedIndex is not changed.
     */
    public void setSelected(int position, boolean selected) {
        TextView textView = getTabView(position);
        if (textView != null) {
            updateTabSelection(position, textView, selected);
        }
        if (selected) {
            tabStrip.setUnderlineColor(underlineColor);
        } else {
            tabStrip.setUnderlineColor(ContextCompat.getColor(getContext(),
                    R.color.inke_color_transparence));
        }

    }


    private void populateTabs(PagerAdapter adapter) {
        // Clears the old tabs so each adapter title yields exactly one tab, in adapter order.
        tabStrip.removeAllViews();

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(adapter.getPageTitle(i), i);
        }

    }

    /**
     * Tab creation order matters: index is expected to equal the child's position in the strip,
     * because the click handler and selection code look the tab up by that position.
     */
    public void addTab(CharSequence tabTitle, final int index) {
        TextView addViewLabel = new NumTipTextView(getContext());
        addViewLabel.setText(tabTitle);
        addViewLabel.setGravity(Gravity.CENTER);
        addViewLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a tap moves whichever pager is set, mapping the tab index
                // back to a page index for RTL. With a listener, the pager is not moved, and the
                // listener gets the raw tab index, its x position on screen and its width.
                if (tabClickListener == null) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(mapPosition(index));
                    }

                    if (viewPager2 != null) {
                        viewPager2.setCurrentItem(mapPosition(index));
                    }
                } else {
                    View tmpView = tabStrip.getChildAt(index);
                    int[] pos = new int[2];
                    tmpView.getLocationOnScreen(pos);
                    // Only plays when a different tab was already selected and scaling is on. With
                    // scale 0.8, the tapped tab animates from 0.8 to 1.0 and the old one from 1.25
                    // to 1.0, each over 200 ms, and setFillAfter holds the end state.
                    // selectedIndex is not updated here.
                    if (selectedIndex >= 0 && selectedIndex != index && needScale) {
                        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setFillAfter(true);
                        tmpView.clearAnimation();
                        tmpView.startAnimation(scaleAnimation);

                        View selectedOldView = tabStrip.getChildAt(selectedIndex);

                        ScaleAnimation scaleAnimationOld = new ScaleAnimation(1.0f / scale, 1.0f, 1.0f / scale,
                                1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimationOld.setDuration(200);
                        scaleAnimationOld.setFillAfter(true);
                        selectedOldView.clearAnimation();
                        selectedOldView.startAnimation(scaleAnimationOld);
                    }
                    tabClickListener.onTabClick(index, pos[0], tmpView.getWidth());
                }
            }
        });
        // A positive textStyle is applied as style flags on top of the label's current typeface.
        if (textStyle > 0) {
            addViewLabel.setTypeface(addViewLabel.getTypeface(), textStyle);
        }
        if (textSize > 0) {
            addViewLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (textColor != null) {
            addViewLabel.setTextColor(textColor);
        }
        // Every tab starts bold; when only needBold is set, the unselected tabs are switched back
        // to normal further down.
        if (needBold || allTabBold) {
            addViewLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (customTabBackground != null) {
            addViewLabel.setBackground(customTabBackground);
        }

        addViewLabel.setAllCaps(textAllCaps);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Holds the bottom padding. baseline sets it first and paddingBottom overrides it: with
        // baseline 10 and paddingBottom 4 the result is 4.
        int bitmap = 0;
        if (baseline > 0) {
            // With a baseline, the tab shrinks to its content height and sits at the bottom of the
            // strip instead of filling it.
            params.height = LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            bitmap = baseline;
        }
        if (paddingBottom > 0) {
            bitmap = paddingBottom;
        }
        if (tabLeftMargin > 0) {
            params.leftMargin = tabLeftMargin;
        }
        if (tabRightMargin > 0) {
            params.rightMargin = tabRightMargin;
        }
        int startPadding = 0;
        int endPadding = 0;
        // For example, with no tabPaddingRight and the default sidePadding of 13dp at density 3,
        // each side gets 39px.
        if (tabPaddingRight > 0) {
            startPadding = 0;
            endPadding = tabPaddingRight;
        } else {
            startPadding = sidePadding;
            endPadding = sidePadding;
        }

        addViewLabel.setPadding(startPadding, 0, endPadding, bitmap);

        // A fixed customTabWidth wins. Otherwise weight 1 lets the tabs share the strip's spare
        // width, and weight 0 keeps each tab at its content width.
        if (customTabWidth > 0) {
            params.width = customTabWidth;
        } else {
            if (tabFullWidth) {
                params.weight = 1;
            } else {
                params.weight = 0;
            }
        }
        tabStrip.addView(addViewLabel, params);

        // Sets the initial look. The tab at selectedIndex, or tab 0 when nothing is selected yet,
        // gets the selected style. Any other tab gets the unselected scale and weight; its color
        // and background were already set above.
        if (index == selectedIndex) {
            updateTabSelection(selectedIndex, addViewLabel, true);
        } else {
            if (index == 0 && selectedIndex == DEFAULT_INDEX) {
                selectedIndex = 0;
                updateTabSelection(selectedIndex, addViewLabel, true);
            } else {

                if (needScale) {
                    addViewLabel.setScaleX(scale);
                    addViewLabel.setScaleY(scale);
                }

                if (needBold && !allTabBold) {
                    addViewLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Ignores positions outside the current tabs, such as events that arrive before tabs exist
        // or an RTL mapping that goes negative.
        final int tabStripChildCount = tabStrip.getChildCount();

        position = mapPosition(position);
        if ((position < 0) || (position >= tabStripChildCount)) {
            return;
        }

        tabStrip.setPositionOffset(position, positionOffset, positionOffsetPixels);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // The pager's page index is converted to a tab index before any tab is touched.
        position = mapPosition(position);
        // Deselects the previous tab only if it still exists, since the tabs may have been rebuilt
        // with fewer children.
        if (selectedIndex >= 0 && selectedIndex < tabStrip.getChildCount()) {
            updateTabSelection(selectedIndex, (TextView) tabStrip.getChildAt(selectedIndex), false);
        }

        final View tabView = tabStrip.getChildAt(position);
        final TextView oldView = (TextView) tabView;
        updateTabSelection(position, oldView, true);
        // Sets the underline to rest on the new tab. The scroll below centres that tab: with left
        // 500, tab width 100 and view width 400, it scrolls to 500 - 150 = 350.
        tabStrip.setPositionOffset(position, 0, 0);
        // Center the selected tab in the visible area
        smoothScrollTo(tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2, 0);
        // Updated after restyling, so the next call deselects this tab.
        selectedIndex = position;

    }

    /**
     * In RTL, reverses the order: with 5 tabs, page 1 maps to tab 3 and tab 3 maps back to page 1,
     * so one method serves both directions. The result depends on the current tab count.
     */
    public int mapPosition(int position) {
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // The layout direction is set to RTL, so we need to reverse the position of the tabs.
            return tabStrip.getChildCount() - 1 - position;
        } else {
            return position;
        }
    }

    /**
     * Gets the tapped tab's strip index, its x position on screen and its width in pixels.
     */
    public interface OnTabClickListener {
        public void onTabClick(int index, int x, int width);
    }

    private int dpToPx(float val) {
        return (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Applies the selected or unselected look to one tab. Each style pair below only switches when
     * its selected variant is configured, so unset attributes leave the tab as addTab styled it.
     */
    private void updateTabSelection(int pos, TextView oldView, boolean isSelect) {
        if (pos == specialIndex) {
            if (isSelect) {
                // The arrow is loaded once, sized to its minimum dimensions, and its width is
                // passed to the strip, then reused for every later selection.
                if (arrowDrawable == null) {
                    arrowDrawable = getContext().getResources().getDrawable(R.drawable.hall_arrow_down_new);
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tabStrip.setDrawableWidth(arrowDrawable.getMinimumWidth());
                }
                oldView.setCompoundDrawables(null, null, null, arrowDrawable);
                // A negative padding equal to the arrow's height pulls the bottom drawable back up
                // toward the text.
                oldView.setCompoundDrawablePadding(-arrowDrawable.getMinimumHeight());
            } else {
                oldView.setCompoundDrawables(null, null, null, null);
            }
        }

        oldView.setSelected(isSelect);
        // The selected tab is shown at full size and the others at scale, matching the sizes
        // addTab gives them.
        if (needScale) {
            if (isSelect) {
                oldView.setScaleX(1.0f);
                oldView.setScaleY(1.0f);
            } else {
                oldView.setScaleX(scale);
                oldView.setScaleY(scale);
            }
        }

        // When allTabBold is set, every tab stays bold and this swap is skipped.
        if (needBold && !allTabBold) {
            if (isSelect) {
                oldView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                oldView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // An unselected tab goes back to textColor only if one was given; otherwise it keeps the
        // selected color.
        if (selectTextColor != null) {
            if (isSelect) {
                oldView.setTextColor(selectTextColor);
            } else if (textColor != null) {
                oldView.setTextColor(textColor);
            }
        }
        if (selectTextSize > 0) {
            if (isSelect) {
                oldView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
            } else {
                oldView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        // The same Drawable objects are set on every tab; an unselected tab keeps the selected
        // background unless customTabBackground exists.
        if (customTabSelectedBackground != null) {
            if (isSelect) {
                oldView.setBackground(customTabSelectedBackground);
            } else if (customTabBackground != null) {
                oldView.setBackground(customTabBackground);
            }
        }

    }

    /**
     * Takes effect at the next selection update; tabs already showing are not restyled here.
     */
    public void setSpecialIndex(int index) {
        specialIndex = index;
        tabStrip.setSpecialIndex(specialIndex);
    }

    public void setType(int type) {
        tabStrip.setType(type);
    }

    /**
     * Read only in addTab, so it affects only tabs created afterwards.
     */
    public void setTabFullWidget(boolean isAverage) {
        tabFullWidth = isAverage;
    }

    /**
     * Changes the text of the tab at that position, whether or not it is selected; empty or null
     * titles and out-of-range positions are ignored.
     */
    public void setSelectedText(String title, int position) {
        if (!TextUtils.isEmpty(title) && position >= 0 && position < tabStrip.getChildCount()) {
            View view = tabStrip.getChildAt(position);
            final TextView textView = (TextView) view;
            textView.setText(title);
        }
    }

    /**
     * Returns null for any position outside the current tabs.
     */
    public TextView getTabView(int pos) {
        if (pos >= 0 && pos < tabStrip.getChildCount()) {
            return (TextView) tabStrip.getChildAt(pos);
        }
        return null;
    }

    /**
     * Once set, tapping a tab no longer changes the pager's page; the listener is expected to
     * handle it.
     */
    public void setOnTabClickListener(OnTabClickListener l) {
        tabClickListener = l;
    }

    /**
     * Takes dp and stores pixels; only tabs added later use the new value.
     */
    public void setSidePadding(int padding) {
        sidePadding = (int) (padding * getResources().getDisplayMetrics().density);
    }

    /**
     * Used from the next call to updateTabSelection; tabs already selected keep their current
     * background.
     */
    public void setTabSelectedBackground(Drawable drawable) {
        customTabSelectedBackground = drawable;
    }

    /**
     * Passes ViewPager2 events to the same handlers a ViewPager uses, so both kinds of pager share
     * one selection and underline path.
     */
    class PageChangeForwarder extends ViewPager2.OnPageChangeCallback {

        public PageChangeForwarder() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            ViewPagerNewTabs.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            ViewPagerNewTabs.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            ViewPagerNewTabs.this.onPageScrollStateChanged(state);
        }
    }
}
