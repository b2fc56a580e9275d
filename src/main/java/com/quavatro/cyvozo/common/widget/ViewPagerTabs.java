/*
 * A horizontally scrolling tab bar kept in step with a ViewPager. The constructor reads the styled
 * attributes and adds one ViewPagerTabStrip child. setViewPager and notifyDataSetChanged rebuild
 * that strip with one TextView per adapter page title. The pager's page-change callbacks then move
 * the strip's underline, restyle the old and new tab, and scroll the selected tab to the centre.
 * selectedIndex is the shared state between addTab, clicks and onPageSelected. Page positions are
 * mirrored under RTL through toDisplayPosition.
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
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galleza.lovepiggy.MainThreadPoster;
import com.quavatro.cyvozo.common.R;

public class ViewPagerTabs extends BouncyHScrollView implements ViewPager.OnPageChangeListener {

    ViewPager viewPager;


    /**
     * Index of the tab currently styled as selected, or -1 for none. addTab selects tab 0 while it
     * is still -1, and resetSelection puts it back to -1 so the next rebuild selects the first tab
     * again.
     */
    int selectedIndex = -1;

    /**
     * tab 左右边距
     */
    int sidePadding;

    /**
     * 文字颜色
     */
    final ColorStateList textColor;

    /**
     * 选中文字颜色
     */
    final ColorStateList selectTextColor;

    /**
     * 文字大小，单位是px
     */
    final int textSize;

    /**
     * 选中文字大小，单位是px
     */
    int selectTextSize;

    /**
     * 文字样式，粗体，斜体等
     */
    final int textStyle;

    /**
     * 全部大写
     */
    final boolean textAllCaps;

    /**
     * 选中下划线厚度
     */
    int underlineThickness;

    /**
     * 是否有缩小处理
     */
    private boolean needScale;

    /**
     * 是否有选择加粗文本
     */
    private boolean needBold;

    /**
     * 所有tab都是粗体
     */
    private boolean allTabBold;

    /**
     * tab缩小比例
     */
    private float scale;

    /**
     * When true and no custom width is set, each tab gets layout weight 1, so the tabs share the
     * strip width equally. It defaults to true.
     */
    private boolean tabFullWidget;

    /**
     * Bottom padding in px for each tab. When positive, tabs wrap their height and sit at the
     * bottom of the strip instead of filling it. The default of -1 turns this off.
     */
    private int baseline;

    /**
     * When positive, each tab gets this right padding and zero left padding, replacing the
     * symmetric sidePadding.
     */
    private int tabPaddingRight;

    private boolean underlineGradient;

    /**
     * These gradient end colours go to the strip only together with underlineGradient. Both
     * default to the white colour resource.
     */
    int startLineColor;
    int endLineColor;

    /**
     * Fixed tab width in px. When positive it takes priority over tabFullWidget weighting.
     */
    private int customTabWidth;
    private int tabLeftMargin;
    private int tabRightMargin;
    /**
     * Receives page callbacks with positions already mirrored by toDisplayPosition.
     */
    private OnPageChangeListener pageListener;
    /**
     * When set, tab clicks are reported here and do not switch the pager page.
     */
    private TabClickListener tabClickListener;
    /**
     * The same Drawable instance is set on every tab that uses it.
     */
    private Drawable customTabBackground;
    private Drawable customTabSelectedBackground;

    /**
     * Click callback. left is the tab's x on screen from getLocationOnScreen, not its offset
     * inside the strip.
     */
    public interface TabClickListener {
        /**
         * @param index
         * @param left  x坐标的位置
         * @param width tab的宽度
         */
        void onTabClick(int index, int left, int width);
    }

    /**
     * The only child of this view. It holds the tab TextViews in page order and draws the
     * underline from the offsets fed in by onPageScrolled.
     */
    private ViewPagerTabStrip tabStrip;

    /**
     * Callbacks forwarded from the pager with the same meaning as ViewPager's, after RTL mirroring
     * of the position.
     */
    public interface OnPageChangeListener {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        public void onPageSelected(int position);

        public void onPageScrollStateChanged(int state);
    }

    /**
     * Colour restored on the strip by setSelected(index, true).
     */
    int underlineColor;
    private int backgroundColor;
    int underlineWidth;
    int marginBottom;

    /**
     * Tab index that shows the arrow drawable below its text while selected. -1 means no tab does.
     */
    private int specialIndex;

    public ViewPagerTabs(Context context) {
        this(context, null);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPagerTabs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets weighted tabs stretch across the visible width when their content is narrower than
        // the view.
        setFillViewport(true);
        // Default padding of 13dp per side; for example, density 3.0 gives 39px.
        sidePadding = (int) (getResources().getDisplayMetrics().density * 13);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerTabs, defStyle, 0);
        textSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_textSize, 0);
        selectTextSize = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_selectTextSize, 0);
        textStyle = a.getInt(R.styleable.ViewPagerTabs_textStyle, 0);
        textColor = a.getColorStateList(R.styleable.ViewPagerTabs_textColor);
        selectTextColor = a.getColorStateList(R.styleable.ViewPagerTabs_selectTextColor);
        textAllCaps = a.getBoolean(R.styleable.ViewPagerTabs_textAllCap, false);
        underlineColor = a.getColor(R.styleable.ViewPagerTabs_underlineColor, 0);
        backgroundColor = a.getColor(R.styleable.ViewPagerTabs_backgroundColor, getResources().getColor(R.color.inke_color_transparence));
        // Underline thickness defaults to 2dp when the attribute is absent.
        underlineThickness = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlineThickness, dpToPx(2));
        underlineWidth = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_underlinewidth, 0);
        marginBottom = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_marginBottom, 0);
        needScale = a.getBoolean(R.styleable.ViewPagerTabs_needScale, false);
        needBold = a.getBoolean(R.styleable.ViewPagerTabs_needBold, false);
        allTabBold = a.getBoolean(R.styleable.ViewPagerTabs_allTabBold, false);
        // Size factor for unselected tabs when needScale is on. The default of 1 leaves the size
        // unchanged.
        scale = a.getFloat(R.styleable.ViewPagerTabs_scale, 1f);
        tabFullWidget = a.getBoolean(R.styleable.ViewPagerTabs_tabFullWidget, true);
        baseline = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_baseline, -1);
        tabPaddingRight = a.getDimensionPixelOffset(R.styleable.ViewPagerTabs_tabPaddingRight, -1);
        underlineGradient = a.getBoolean(R.styleable.ViewPagerTabs_underlineGradient, false);
        startLineColor = a.getColor(R.styleable.ViewPagerTabs_startLineColor, getResources().getColor(R.color.inke_color_white));
        endLineColor = a.getColor(R.styleable.ViewPagerTabs_endLineColor, getResources().getColor(R.color.inke_color_white));
        customTabWidth  = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_customTabWidth, 0);
        tabLeftMargin  = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabLeftMargin, 0);
        tabRightMargin  = a.getDimensionPixelSize(R.styleable.ViewPagerTabs_tabRightMargin, 0);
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
        tabStrip.setUnderlineGradientColor(underlineGradient, startLineColor, endLineColor);
        specialIndex = -1;
        addView(tabStrip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The TypedArray is recycled only after every attribute is read; it must not be used after
        // this.
        a.recycle();
    }

    /**
     * Tabs are built only when the pager already has an adapter. A pager without one is stored,
     * but no tabs are built and this view is not registered as its listener.
     * setOnPageChangeListener replaces any listener already set on the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            populateTabs(this.viewPager.getAdapter());
            this.viewPager.setOnPageChangeListener(this);
        }
    }

    /**
     * Rebuilds the tabs from the current adapter titles. selectedIndex is kept, so the same
     * position is styled as selected if it still exists.
     */
    public void notifyDataSetChanged() {
        if (this.viewPager != null && this.viewPager.getAdapter() != null) {
            populateTabs(this.viewPager.getAdapter());
        }
    }

    /**
     * Styles one tab without changing selectedIndex or the pager. Deselecting also hides the
     * underline by making it transparent, and selecting restores underlineColor. An out-of-range
     * index changes only the underline colour.
     */
    public void setSelected(int selectedIndex, boolean isSelected) {
        TextView v = getTabView(selectedIndex);
        if (v != null) {
            updateTabView(selectedIndex, v, isSelected);
        }

        if (isSelected) {
            tabStrip.setUnderlineColor(underlineColor);
        } else {
            tabStrip.setUnderlineColor(ContextCompat.getColor(getContext(), R.color.inke_color_transparence));
        }
    }

    private void populateTabs(PagerAdapter adapter) {
        // Clearing first stops repeated rebuilds from appending duplicate tabs.
        tabStrip.removeAllViews();
        int adapterCount = adapter.getCount();
        for (int i = 0; i < adapterCount; i++) {
            addTab(adapter.getPageTitle(i), i);
        }
    }

    /**
     * Builds one tab: base text style first, then layout params, then the tab is appended and its
     * selected or unselected look applied. The click handler looks up the strip child at position,
     * so position must equal the index at which the tab lands.
     */
    public void addTab(CharSequence title, final int position) {
        TextView textView = new NumTipTextView(getContext());
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a click listener set, a tap does not change the page. It only animates and
                // reports the click.
                if (tabClickListener != null) {
                    View v1 = tabStrip.getChildAt(position);
                    int[] location = new int[2];
                    v1.getLocationOnScreen(location);

                    // The animation runs only when another tab was selected and scaling is on.
                    // With scale 0.8, the clicked tab animates from 0.8 to 1.0 and the old tab
                    // from 1.25 to 1.0. Both scale about their centres over 200 ms and hold the
                    // end state. These factors multiply whatever scaleX/scaleY the views already
                    // have.
                    if (selectedIndex >= 0 && selectedIndex != position && needScale) {
                        ScaleAnimation scaleAnimation = new ScaleAnimation(scale, 1.0f, scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(200);
                        scaleAnimation.setFillAfter(true);
                        v1.clearAnimation();
                        v1.startAnimation(scaleAnimation);

                        View v2 = tabStrip.getChildAt(selectedIndex);
                        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f / scale, 1.0f, 1.0f / scale, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation2.setDuration(200);
                        scaleAnimation2.setFillAfter(true);
                        v2.clearAnimation();
                        v2.startAnimation(scaleAnimation2);
                    }
                    tabClickListener.onTabClick(position, location[0], v1.getWidth());
                } else {
                    // Without a click listener, the position is mirrored for RTL and the pager
                    // moves. The pager's onPageSelected then restyles the tabs.
                    viewPager.setCurrentItem(toDisplayPosition(position));
                }

            }
        });

        //文字样式
        if (textStyle > 0) {
            // Only a positive style is applied, so the default of 0 keeps the view's own typeface.
            textView.setTypeface(textView.getTypeface(), textStyle);
        }

        //文字大小
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        //文字颜色
        if (textColor != null) {
            textView.setTextColor(textColor);
        }

        if(needBold || allTabBold){
            // Every tab starts bold. With needBold alone, unselected tabs are set back to normal
            // further down.
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }

        if (customTabBackground != null) {
            textView.setBackground(customTabBackground);
        }

        textView.setAllCaps(textAllCaps);

        // By default a tab wraps its text width and fills the strip height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int bottomPadding = 0;
        if (baseline > 0) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            bottomPadding = baseline;
        }

        if (tabLeftMargin > 0) {
            lp.leftMargin = tabLeftMargin;
        }
        if (tabRightMargin > 0) {
            lp.rightMargin = tabRightMargin;
        }

        int rightPadding = 0;
        int leftPadding = 0;
        // A right-only padding replaces the side padding completely. Otherwise both sides get
        // sidePadding.
        if (tabPaddingRight > 0) {
            leftPadding = 0;
            rightPadding = tabPaddingRight;
        } else {
            leftPadding = sidePadding;
            rightPadding = sidePadding;
        }
        textView.setPadding(leftPadding, 0, rightPadding, bottomPadding);

        // Width priority: a fixed custom width first, then equal weight, then weight 0, which lets
        // the tab keep its natural width.
        if(customTabWidth > 0) {
            lp.width = customTabWidth;
        } else if (tabFullWidget) {
            lp.weight = 1;
        } else {
            lp.weight = 0;
        }

        tabStrip.addView(textView, lp);

        // The tab at selectedIndex is styled as selected. With no selection yet, the first tab
        // becomes selected. Every other tab gets only the unselected scale and weight here; its
        // colour stays the textColor set above.
        if (position == selectedIndex) {
            updateTabView(selectedIndex, textView, true);
        } else if (position == 0 && selectedIndex == -1) {
            updateTabView(0, textView, true);
            selectedIndex = 0;
        } else {
            if (needScale) {
                textView.setScaleX(scale);
                textView.setScaleY(scale);
            }
            if (needBold && !allTabBold) {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager position is mirrored first, then checked against the tab count, so scroll
        // callbacks for pages without a tab are ignored.
        position = toDisplayPosition(position);
        final int tabCount = tabStrip.getChildCount();
        if ((tabCount == 0) || (position < 0) || (position >= tabCount)) {
            return;
        }

        tabStrip.setPositionOffset(position, positionOffset, positionOffsetPixels);

        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Any exception, for example from a position with no tab child, is caught and printed. The
        // steps after the failing one are skipped.
        try {
            position = toDisplayPosition(position);
            if (selectedIndex >= 0) {
                updateTabView(selectedIndex, (TextView) tabStrip.getChildAt(selectedIndex), false);
            }
            View selectedTitle = tabStrip.getChildAt(position);
            updateTabView(position, (TextView) selectedTitle, true);
            tabStrip.setPositionOffset(position, 0f, 0);
            // Scroll that centres the tab. For example, a tab with left 600 and width 200 in a
            // view 1000 wide gives 600 - 400 = 200.
            int scrollX = selectedTitle.getLeft() - (getWidth() - selectedTitle.getWidth()) / 2;
            smoothScrollTo(scrollX, 0);
            // Updated only after the old tab at the previous index has been deselected.
            selectedIndex = position;
            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Under RTL the order is reversed. With 5 tabs, 0 maps to 4 and 4 maps to 0, so the same call
     * also converts back. It uses the current child count, so before any tabs exist it returns -1
     * - position under RTL.
     */
    public int toDisplayPosition(int position) {
        if (ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            return tabStrip.getChildCount() - 1 - position;
        }
        return position;
    }


    private int dpToPx(float dps) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Loaded on first need and then reused for the special tab.
     */
    private Drawable arrowDrawable;

    /**
     * Applies the selected or unselected look. Each aspect changes only when its feature is
     * configured, so disabled features keep whatever addTab set.
     */
    private void updateTabView(int index, TextView v, boolean isSelected) {
        if (index == specialIndex) {
            if (isSelected) {
                if (arrowDrawable == null) {
                    arrowDrawable = getContext().getResources().getDrawable(R.drawable.hall_arrow_down_new);
                    // The bounds must be set here because setCompoundDrawables draws the drawable
                    // with its bounds unchanged.
                    arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(), arrowDrawable.getMinimumHeight());
                    tabStrip.setDrawableWidth(arrowDrawable.getMinimumWidth());
                }
                v.setCompoundDrawables(null, null, null, arrowDrawable);
                // A negative padding equal to the arrow height pulls the arrow up into the text's
                // own area.
                v.setCompoundDrawablePadding(-arrowDrawable.getMinimumHeight());
            } else {
                v.setCompoundDrawables(null, null, null, null);
            }
        }
        v.setSelected(isSelected);
        if (needScale) {
            if (isSelected) {
                v.setScaleX(1.0f);
                v.setScaleY(1.0f);
            } else {
                v.setScaleX(scale);
                v.setScaleY(scale);
            }
        }

        if (needBold && !allTabBold) {
            if (isSelected) {
                v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        // Colours are swapped only when a selected colour exists. An unselected tab goes back to
        // textColor.
        if (selectTextColor != null) {
            if (isSelected) {
                v.setTextColor(selectTextColor);
            } else {
                v.setTextColor(textColor);
            }
        }

        // An unselected tab goes back to the base textSize in px.
        if (selectTextSize > 0) {
            if (isSelected) {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectTextSize);
            } else {
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            }
        }

        // A tab going back to unselected gets customTabBackground only when one is configured.
        if (customTabSelectedBackground != null) {
            if (isSelected) {
                v.setBackground(customTabSelectedBackground);
            } else if (customTabBackground != null) {
                v.setBackground(customTabBackground);
            }
        }
    }

    /**
     * Kept here and on the strip so both the arrow and the strip's own handling use the same
     * index.
     */
    public void setSpecialIndex(int index) {
        this.specialIndex = index;
        tabStrip.setSpecialIndex(index);
    }

    public void setType(int type) {
        tabStrip.setType(type);
    }

    /**
     * Changes only tabs added after the call.
     */
    public void setTabFullWidget(boolean tabFullWidget) {
        this.tabFullWidget = tabFullWidget;
    }

    /**
     * Empty text and negative positions are ignored. The position must also be below the tab
     * count.
     */
    public void setSelectedText(String text, int position) {
        if(TextUtils.isEmpty(text) || position < 0) {
           return;
        }

        TextView v = (TextView) tabStrip.getChildAt(position);
        v.setText(text);
    }

    public TextView getTabView(int index) {
        if (index < 0 || index >= tabStrip.getChildCount()) {
            return null;
        }
        return (TextView) tabStrip.getChildAt(index);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    public void setOnTabClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Converts dp to px. Only tabs added later use the new value.
     */
    public void setSidePadding(int padding) {
        this.sidePadding = (int) (getResources().getDisplayMetrics().density * padding);
    }

    /**
     * Waits for the next global layout so the tab's left and width are measured, then removes the
     * listener so it runs once. It then posts a smooth scroll using the same centring formula as
     * onPageSelected. Selection is not changed.
     */
    public void scrollToTab(int index) {
        if (tabStrip == null)
            return;
        if (index >= 0 && index < tabStrip.getChildCount()) {
            final View tab = tabStrip.getChildAt(index);
            tab.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            tab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            //scroll to your desired coodinates
                            final int dest = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                            MainThreadPoster.post(() -> scrollTo(dest));
                        }

                        private void scrollTo(int dest) {
                            smoothScrollTo(dest, 0);
                        }
                    });

        }
    }

    /**
     * Applies the next time a tab's selected state is updated.
     */
    public void setTabSelectedBackground(Drawable drawable) {
        this.customTabSelectedBackground = drawable;
    }

    /**
     * Only clears the index. The tabs' current look is left as it is.
     */
    public void resetSelection(){
        selectedIndex = -1;
    }
}
