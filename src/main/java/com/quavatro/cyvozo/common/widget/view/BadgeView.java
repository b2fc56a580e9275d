/*
 * A text badge that floats over a target view. When given a target, the badge wraps the target in
 * a new FrameLayout and adds itself on top. If the target is a TabWidget, the frame goes inside
 * the tab child at tabIndex instead. init applies defaults and widths, then either attaches the
 * badge, leaving it GONE, or shows it at once. show() installs a background if none is set, turns
 * position and margins into FrameLayout gravity and margins, and sets the shown flag that
 * isShown() reports. setText resizes the width by text length.
 */
package com.quavatro.cyvozo.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galleza.lovepiggy.DisplayUnits;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * An easy to use number badge that can be displayed on TextView's, Button's and
 * ImageView's.
 */
public class BadgeView extends AppCompatTextView {

    // Color for the default badge background.
    private static final int BADGE_COLOR = Color.parseColor("#EA574B");

    // Position constants for where the badge can be placed.
    private static final int POSITION_TOP_LEFT = 1;
    /**
     * Values 1 to 5 each select a case in applyLayoutParams; any other value leaves the current
     * gravity and margins untouched.
     */
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    // Default position for badge.
    private static final int DEFAULT_POSITION = POSITION_TOP_RIGHT;

    // Width of single and multiple char
    private static int singleCharWidth = 0;
    /**
     * Both widths are static, so every new BadgeView's init overwrites the values all existing
     * instances use in setText.
     */
    private static int multiCharWidth = 0;

    // Indicates which edge of the target we are attaching to.
    private int position;

    // Horizontal and vertical margins between badge and target.
    private int horizontalMargin;
    private int verticalMargin;

    // Badge background color set through setBadgeBackgroundColor.
    private int badgeColor;

    // View the badge will be positioned relative to.
    private View targetView;

    // Fade-in and fade-out animations.
    private Animation fadeIn;
    private Animation fadeOut;
    /**
     * Cached by show() and reused until setBadgeBackgroundColor rebuilds it; it is only installed
     * when the view has no background of its own.
     */
    private Drawable backgroundDrawable;
    // Indicates if we are currently visible or not.
    private boolean shown;

    public BadgeView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(final Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null, 0);
    }

    /**
     * With a non-null target the badge inserts itself during construction, so the target must
     * already have a ViewGroup parent, or be a TabWidget with a child at tabIndex.
     */
    public BadgeView(final Context context, AttributeSet attrs, int defStyle,
                     final View target, final int tabIndex) {
        super(context, attrs, defStyle);
        init(context, target, tabIndex);
    }

    /**
     * Read only by attachToParent for TabWidget targets; init assigns it before that call.
     */
    private int tabIndex;

    private void init(final Context context, final View target, final int tabIndex) {

        targetView = target;
        this.tabIndex = tabIndex;

        // apply defaults
        position = DEFAULT_POSITION;
        // dipToPx(0) yields 0, so margins and padding start at zero until a setter changes them.
        horizontalMargin = verticalMargin = dipToPx(0);
        badgeColor = BADGE_COLOR;

        setTypeface(Typeface.DEFAULT_BOLD);
        int paddingPixels = dipToPx(0);
        setPadding(paddingPixels, 0, paddingPixels, 0);
        setTextColor(Color.WHITE);

        fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(200);

        fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(200);

        shown = false;

        // TextView reports Integer.MAX_VALUE as max width unless one is set, and the measured
        // width is 0 before the first measure pass; the checks below treat both as unset.
        multiCharWidth = this.getMaxWidth();
        singleCharWidth = this.getMeasuredWidth();
        // A zero or unbounded width falls back to the helper's result for 24.0F (multi-char) or 16.0F
        // (single-char).
        if (multiCharWidth == 0 || multiCharWidth == Integer.MAX_VALUE)
            multiCharWidth = DisplayUnits.dpToPx(getContext(), 24.0F);
        if (singleCharWidth == 0)
            singleCharWidth = DisplayUnits.dpToPx(getContext(), 16.0F);

        // Attaching leaves the badge GONE until show() is called, while an untargeted badge is
        // shown right away.
        if (targetView != null)
            this.attachToParent(targetView);
        else
            show();
    }

    /**
     * Layout params and parent are read before the tab case replaces target, so only the non-tab
     * branch uses them.
     */
    private void attachToParent(View target) {

        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewParent group = target.getParent();
        FrameLayout container = new FrameLayout(getContext());

        // The tab child at tabIndex is cast to ViewGroup, so it must be one to host the frame.
        if (target instanceof TabWidget) {
            target = ((TabWidget) target).getChildTabViewAt(tabIndex);
            this.targetView = target;

            ((ViewGroup) target).addView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));

            this.setVisibility(View.GONE);
            container.addView(this);

        } else {
            ViewGroup parentContainer = (ViewGroup) group;
            // The index is taken before removal so the frame lands in the target's old slot with
            // its old params; a target at index 2 is replaced by the frame at index 2.
            int index = parentContainer.indexOfChild(target);
            try {
                // A failure here is logged and not rethrown, and the steps below still run.
                parentContainer.removeView(target);
            } catch (Exception ex) {
                IKLog.d(ex.getMessage());
            }

            parentContainer.addView(container, index, lp);
            container.addView(target);

            // Added after the target, so within the frame the badge is drawn over it.
            this.setVisibility(View.GONE);
            container.addView(this);

            parentContainer.invalidate();
        }
    }

    public void show() {
        show(false, null);
    }

    public void hide() {
        hide(false, null);
    }

    /**
     * The background is set only when none exists, so one from XML or setBackground wins over the
     * cached drawable.
     */
    private void show(boolean animate, Animation anim) {

        if (getBackground() == null) {
            if (backgroundDrawable == null) {
                backgroundDrawable = createBackgroundDrawable();
            }
            setBackgroundDrawable(backgroundDrawable);
        }

        // Gravity and margins are recomputed on every show, which is how setBadgePosition and the
        // margin setters take effect.
        applyLayoutParams();

        // The public show() passes false and null, so no animation starts from that path.
        if (animate) {
            this.startAnimation(anim);
        }
        this.setVisibility(View.VISIBLE);
        shown = true;
    }

    private void hide(boolean animate, Animation anim) {
        // Visibility is cleared before any animation starts; the public hide() passes none.
        this.setVisibility(View.GONE);
        if (animate) {
            this.startAnimation(anim);
        }
        shown = false;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        // Empty or null text leaves the width as it was, and with no layout params yet nothing is
        // resized.
        if (!TextUtils.isEmpty(text)) {
            // Longer text only widens the badge: a current width of 40 with multiCharWidth 36
            // stays 40.
            if (text.length() > 1) {
                if (this.getWidth() != multiCharWidth && multiCharWidth > this.getWidth()) {
                    ViewGroup.LayoutParams layout = this.getLayoutParams();
                    if (layout != null) {
                        layout.width = multiCharWidth;
                        this.setLayoutParams(layout);
                    }
                }
            } else {
                // A single character resets the width whenever it differs, shrinking a badge that
                // held longer text before.
                if (this.getWidth() != singleCharWidth) {
                    ViewGroup.LayoutParams layout = this.getLayoutParams();
                    if (layout != null) {
                        layout.width = singleCharWidth;
                        this.setLayoutParams(layout);
                    }
                }
            }
        }
    }

    private Drawable createBackgroundDrawable() {

        Drawable res = getResources().getDrawable(R.drawable.inke_default_badge_bg);
        return res;
    }

    /**
     * instanceof is false for null params, so nothing changes until the badge has a FrameLayout
     * parent.
     */
    private void applyLayoutParams() {

        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();

            if (lp == null) {
                lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Margins go only on the anchored edges: TOP_RIGHT with horizontal 4 and vertical 6
            // gives left 0, top 6, right 4, bottom 0.
            switch (position) {

                case POSITION_TOP_LEFT:
                    lp.gravity = Gravity.LEFT | Gravity.TOP;
                    lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                    break;

                case POSITION_TOP_RIGHT:
                    lp.gravity = Gravity.RIGHT | Gravity.TOP;
                    lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                    break;

                case POSITION_BOTTOM_LEFT:
                    lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                    break;

                case POSITION_BOTTOM_RIGHT:
                    lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                    break;

                case POSITION_CENTER:
                    lp.gravity = Gravity.CENTER;
                    lp.setMargins(0, 0, 0, 0);
                    break;

                default:
                    break;
            }

            this.setLayoutParams(lp);
        }
    }

    /**
     * Reports the flag kept by show and hide rather than View's check of visibility up the
     * ancestor chain.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    /**
     * The scaled value is truncated: 3 dip at density 1.5 gives 4.5, returned as 4.
     */
    private int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
    }

    /**
     * Expects one of the values 1 to 5 above; applied on the next show().
     */
    public void setBadgePosition(int layoutPosition) {
        this.position = layoutPosition;
    }

    public void setBadgeMargin(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = horizontalMargin;
    }

    /**
     * Sets only the horizontal margin; the vertical one keeps its value.
     */
    public void setBadgeMarginRight(int horizontalMargin) {
        this.horizontalMargin = horizontalMargin;
    }

    public void setBadgeMargin(int horizontalMargin, int verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    /**
     * The new drawable is only used when show() finds no background, so a badge already showing
     * keeps the old one.
     */
    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeColor = badgeColor;
        backgroundDrawable = createBackgroundDrawable();
    }
}
