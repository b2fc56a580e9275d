/*
 * Shows three tabs (gift, packers and score) and switches their slider panels with horizontal
 * slide animations. A click goes through onClick to one select method. That method restyles all
 * three tabs, slides the old panel out and the new one in according to currentPage, then stores
 * the new page and reports it to the SliderCallback. The selected flags and currentPage (0 gift, 1
 * packers, 2 score) are kept in step. The slide directions place the panels as gift, score,
 * packers from left to right.
 */
package com.cyvozo.gift.giftwall.top;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.ScreenUtil;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.bottom.BottomView;
import com.cyvozo.gift.giftwall.bottom.ContinueSendView;
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainer;
import com.cyvozo.gift.giftwall.slider.packers.PackersWallSliderContainer;
import com.cyvozo.gift.giftwall.slider.score.ScoreWallSliderContainer;

public class GiftBackPackersView extends LinearLayout implements View.OnClickListener {

    /**
     * 背包礼物切换View
     */
    private LinearLayout giftLayout, packersLayout, scoreLayout;
    private ImageView giftIcon, packersIcon, scoreIcon;
    private TextView giftTitle, packersTitle, scoreTitle;

    /**
     * 当前是否在动画状态中
     */
    private boolean animating = false;

    /**
     * Exactly one flag is true after each select call; gift starts selected, matching the initial
     * currentPage of 0.
     */
    private boolean giftSelected, packersSelected, scoreSelected;

    /**
     * Each animator is built on first use and then reused, keeping the view and slideDistance it
     * was created with, so a later call with a different view still animates the first one.
     */
    private ObjectAnimator giftInAnimator, giftOutAnimator;
    private ObjectAnimator packersInAnimator, packersOutAnimator;
    private ObjectAnimator scoreInAnimator, scoreOutAnimator, scoreOutToRightAnimator, scoreInFromLeftAnimator;

    /**
     * 滑块切换回调
     */
    private SliderCallback sliderCallback;

    /**
     * 当前选中的Page
     */
    private int currentPage;

    private ContinueSendView continueSendView;
    private GiftWallSliderContainer giftSlider;
    private PackersWallSliderContainer packersSlider;
    private ScoreWallSliderContainer scoreSlider;
    private BottomView bottomView;

    /**
     * Screen width in pixels, read once in the constructor; a panel moves by this amount, for
     * example from 0 to -1080 on a 1080-pixel-wide screen.
     */
    private int slideDistance = 0;

    /**
     * Any slider or continueSendView may be null; every use below checks for null first.
     */
    public GiftBackPackersView(Context context,
                               GiftWallSliderContainer giftSlider,
                               BottomView bottomView,
                               PackersWallSliderContainer packersSlider,
                               ScoreWallSliderContainer scoreSlider,
                               ContinueSendView continueSendView) {
        super(context);
        this.continueSendView = continueSendView;
        this.giftSlider = giftSlider;
        this.packersSlider = packersSlider;
        this.scoreSlider = scoreSlider;
        this.bottomView = bottomView;
        slideDistance = ScreenUtil.getScreenWidth(getContext());
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);

        giftSelected = true;
        packersSelected = false;
        scoreSelected = false;

        // Inflated with no parent, so the XML root's layout params are not applied, and addView
        // gives it this LinearLayout's default wrap-content params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.gift_packers_layout, null);
        bindViews(rootView);
        addView(rootView);
    }

    private void bindViews(View rootView) {
        giftLayout = rootView.findViewById(R.id.gift_wall_present_llyt);
        giftLayout.setOnClickListener(this);
        giftIcon = rootView.findViewById(R.id.gift_wall_present_icon_iv);
        giftTitle = rootView.findViewById(R.id.gift_wall_present_title_tv);

        packersLayout = rootView.findViewById(R.id.packers_present_llyt);
        packersLayout.setOnClickListener(this);
        packersIcon = rootView.findViewById(R.id.packers_present_icon_iv);
        packersTitle = rootView.findViewById(R.id.packers_present_title_tv);

        scoreLayout = rootView.findViewById(R.id.score_present_llyt);
        scoreLayout.setOnClickListener(this);
        scoreIcon = rootView.findViewById(R.id.score_present_icon_iv);
        scoreTitle = rootView.findViewById(R.id.score_present_title_tv);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ClickUtils.isFastClick reports are dropped before any tab logic runs.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        int id = v.getId();
        if (id == R.id.packers_present_llyt) {
            selectPackers();
        } else if (id == R.id.gift_wall_present_llyt) {
            selectGift();
        } else if (id == R.id.score_present_llyt) {
            selectScore();
        }
    }

    /**
     * Does nothing when gift is already selected or while animating is set; otherwise the gift
     * panel enters from the left and the previous panel leaves to the right.
     */
    private void selectGift() {
        if (giftSelected) {
            return;
        }

        if (animating) {
            return;
        }

        giftSelected = true;
        packersSelected = false;
        scoreSelected = false;
        if (null != continueSendView) {
            continueSendView.setVisibility(View.GONE);
        }

        giftLayout.setBackgroundResource(R.drawable.gift_wall_present_select_icon);
        packersLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon);
        scoreLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon);

        packersIcon.setImageResource(R.drawable.backpackers_gift_present_normal_icon);
        giftIcon.setImageResource(R.drawable.gift_wall_gift_present_select_icon);
        scoreIcon.setImageResource(R.drawable.icon_giftwall_score_normal);

        packersTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        giftTitle.setTextColor(getResources().getColor(R.color.inke_color_white));
        scoreTitle.setTextColor(getResources().getColor(R.color.inke_color_430));

        if (null != giftSlider && null != giftSlider.getContainerLayout()) {
            slideGiftIn(giftSlider.getContainerLayout());
        }

        // Because giftSelected and currentPage stay in step, the page being left here is either
        // packers (1) or score (2), and both exit to the right.
        if (1 == currentPage) {
            if (null != packersSlider && null != packersSlider.getView()) {
                slidePackersOut(packersSlider.getView());
            }
        } else {
            if (null != scoreSlider && null != scoreSlider.getContainerLayout()) {
                slideScoreOutToRight(scoreSlider.getContainerLayout());
            }
        }

        // currentPage changes only after the slides start, because the branches above read the
        // page being left.
        currentPage = 0;
        if (null != sliderCallback) {
            sliderCallback.onSliderViewCallBack(0);
        }
    }

    /**
     * Packers always enters from the right, whichever page it replaces, and the old page always
     * leaves to the left.
     */
    private void selectPackers() {
        if (packersSelected) {
            return;
        }

        if (animating) {
            return;
        }

        giftSelected = false;
        packersSelected = true;
        scoreSelected = false;
        if (null != continueSendView) {
            continueSendView.setVisibility(View.GONE);
        }

        giftLayout.setBackgroundResource(R.drawable.gift_wall_present_normal_icon);
        packersLayout.setBackgroundResource(R.drawable.backpackers_wall_present_select_icon);
        // While packers is selected, the score tab uses the left-variant normal background instead
        // of the plain one.
        scoreLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon_left);

        giftIcon.setImageResource(R.drawable.gift_wall_gift_present_normal_icon);
        packersIcon.setImageResource(R.drawable.backpackers_gift_present_select_icon);
        scoreIcon.setImageResource(R.drawable.icon_giftwall_score_normal);

        giftTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        packersTitle.setTextColor(getResources().getColor(R.color.inke_color_white));
        scoreTitle.setTextColor(getResources().getColor(R.color.inke_color_430));


        if (currentPage == 0) {
            if (null != giftSlider && null != giftSlider.getContainerLayout()) {
                slideGiftOut(giftSlider.getContainerLayout());
            }
        } else {
            if (null != scoreSlider && null != scoreSlider.getContainerLayout()) {
                slideScoreOut(scoreSlider.getContainerLayout());
            }
        }

        // The panel is made visible before it slides so its entry can be seen.
        if (null != packersSlider && null != packersSlider.getView()) {
            packersSlider.getView().setVisibility(View.VISIBLE);
            slidePackersIn(packersSlider.getView());
        }

        currentPage = 1;
        if (null != sliderCallback) {
            sliderCallback.onSliderViewCallBack(1);
        }
    }

    /**
     * Does nothing when score is already selected or while animating is set; the direction of
     * score's entry depends on the page being left.
     */
    private void selectScore() {
        if (scoreSelected) {
            return;
        }

        if (animating) {
            return;
        }

        giftSelected = false;
        packersSelected = false;
        scoreSelected = true;
        if (null != continueSendView) {
            continueSendView.setVisibility(View.GONE);
        }

        giftLayout.setBackgroundResource(R.drawable.gift_wall_present_normal_icon);
        packersLayout.setBackgroundResource(R.drawable.backpackers_wall_present_normal_icon);
        scoreLayout.setBackgroundResource(R.drawable.backpackers_wall_present_select_icon);

        giftIcon.setImageResource(R.drawable.gift_wall_gift_present_normal_icon);
        packersIcon.setImageResource(R.drawable.backpackers_gift_present_normal_icon);
        scoreIcon.setImageResource(R.drawable.icon_giftwall_score_select);

        giftTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        packersTitle.setTextColor(getResources().getColor(R.color.inke_color_430));
        scoreTitle.setTextColor(getResources().getColor(R.color.inke_color_white));

        if (currentPage == 0) {
            if (null != giftSlider && null != giftSlider.getContainerLayout()) {
                slideGiftOut(giftSlider.getContainerLayout());
            }
        } else {
            if (null != packersSlider && null != packersSlider.getView()) {
                slidePackersOut(packersSlider.getView());
            }
        }

        if (null != scoreSlider && null != scoreSlider.getContainerLayout()) {
            scoreSlider.getContainerLayout().setVisibility(View.VISIBLE);
            // Coming from gift, score enters from the right while gift leaves left. Coming from
            // packers, score enters from the left while packers leaves right.
            if (currentPage == 0) {
                slideScoreIn(scoreSlider.getContainerLayout());
            } else {
                slideScoreInFromLeft(scoreSlider.getContainerLayout());
            }
        }

        currentPage = 2;
        if (null != sliderCallback) {
            sliderCallback.onSliderViewCallBack(2);
        }
    }


    /**
     * Moves translationX from -slideDistance to 0 over 500 ms with ease-in-out timing; the helpers
     * below differ only in start and end values.
     */
    private void slideGiftIn(View view) {
        if (view == null) {
            return;
        }

        if (giftInAnimator == null) {
            giftInAnimator = ObjectAnimator.ofFloat(view, "translationX", -slideDistance, 0);
            giftInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            giftInAnimator.setDuration(500);
        }

        giftInAnimator.start();
    }

    private void slideGiftOut(View view) {
        if (view == null) {
            return;
        }

        if (giftOutAnimator == null) {
            // From 0 to -slideDistance: the gift panel exits to the left.
            giftOutAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -slideDistance);
            giftOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            giftOutAnimator.setDuration(500);
        }

        giftOutAnimator.start();
    }


    private void slidePackersIn(View view) {
        if (view == null) {
            return;
        }

        if (packersInAnimator == null) {
            // From slideDistance to 0: packers enters from the right.
            packersInAnimator = ObjectAnimator.ofFloat(view, "translationX", slideDistance, 0);
            packersInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            packersInAnimator.setDuration(500);
        }

        packersInAnimator.start();
    }

    private void slidePackersOut(View view) {
        if (view == null) {
            return;
        }

        if (packersOutAnimator == null) {
            // From 0 to slideDistance: packers exits to the right, toward where it entered from.
            packersOutAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, slideDistance);
            packersOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            packersOutAnimator.setDuration(500);
        }

        packersOutAnimator.start();
    }

    private void slideScoreInFromLeft(View view) {
        if (view == null) {
            return;
        }

        if (scoreInFromLeftAnimator == null) {
            // Used when leaving packers, so score arrives from the left side.
            scoreInFromLeftAnimator = ObjectAnimator.ofFloat(view, "translationX", -slideDistance, 0);
            scoreInFromLeftAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreInFromLeftAnimator.setDuration(500);
        }

        scoreInFromLeftAnimator.start();
    }

    private void slideScoreOut(View view) {
        if (view == null) {
            return;
        }

        if (scoreOutAnimator == null) {
            // Used when packers replaces score; score leaves to the left.
            scoreOutAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, -slideDistance);
            scoreOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreOutAnimator.setDuration(500);
        }

        scoreOutAnimator.start();
    }

    private void slideScoreIn(View view) {
        if (view == null) {
            return;
        }

        if (scoreInAnimator == null) {
            // Used when leaving gift; score arrives from the right.
            scoreInAnimator = ObjectAnimator.ofFloat(view, "translationX", slideDistance, 0);
            scoreInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreInAnimator.setDuration(500);
        }

        scoreInAnimator.start();
    }

    private void slideScoreOutToRight(View view) {
        if (view == null) {
            return;
        }

        if (scoreOutToRightAnimator == null) {
            // Used when gift replaces score; score leaves to the right.
            scoreOutToRightAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, slideDistance);
            scoreOutToRightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scoreOutToRightAnimator.setDuration(500);
        }

        scoreOutToRightAnimator.start();
    }

    /**
     * Shows or hides the score tab and resizes the packers tab to match.
     */
    public void setPointViewVisibility(boolean showValueView) {
        if (scoreLayout != null) {
            scoreLayout.setVisibility(showValueView ? View.VISIBLE : View.GONE);
        }

        if (packersLayout != null) {
            // The packers tab is 85 by 30 dp, with a negative left margin that pulls it left by 14
            // dp when score is shown and 24 dp when score is hidden.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ScreenUtil.dp2px(getContext(), 85),
                    ScreenUtil.dp2px(getContext(), 30));
            params.leftMargin = -ScreenUtil.dp2px(getContext(), showValueView ? 14 : 24);
            packersLayout.setLayoutParams(params);
        }

        // If the score page is current when its tab is hidden, this falls back to gift; selectGift
        // still returns early while animating is set.
        if (!showValueView && currentPage == 2) {
            selectGift();
        }
    }

    /**
     * 0 for gift, 1 for packers, 2 for score.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Holds a single listener, and a new call replaces the old one; null is allowed because every
     * callback use checks for it.
     */
    public void setOnSliderViewCallBack(SliderCallback callback) {
        this.sliderCallback = callback;
    }

    public interface SliderCallback {
        /**
         * Receives the new currentPage value after its slides have started.
         */
        void onSliderViewCallBack(int index);
    }
}
