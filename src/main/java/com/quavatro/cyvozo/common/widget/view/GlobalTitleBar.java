/*
 * A title bar whose layout comes from getLayoutId and whose child views are bound in initViews.
 * initViews also registers this bar as click listener on each control, so the setters and style
 * methods below dereference fields that are null until it has run. onClick first consults a
 * repeat-click guard, then dispatches by view id to one optional listener per control. A click on
 * the back container is forwarded as a click on the back button. setStyle turns on control sets
 * for five numeric styles, and setupDefault installs a back listener that finishes the hosting
 * activity.
 */
package com.quavatro.cyvozo.common.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.view.CustomBaseViewRelative;

public class GlobalTitleBar extends CustomBaseViewRelative implements View.OnClickListener {

    private static final String TAG = GlobalTitleBar.class.getSimpleName();

    /**
     * Each listener type has one slot: a setter replaces the earlier listener, and null disables
     * the control because onClick checks for null.
     */
    public interface OnBackClickListener {
        void onBackClick();
    }

    private OnBackClickListener backListener;

    /**
     * The usual bar of a page: back closes the activity that shows it.
     */
    public void setupDefault() {
        setOnClick(new OnBackClickListener() {
            @Override
            public void onBackClick() {
                // When the context is not an Activity, the back click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    /**
     * Sets only the back listener and replaces the one setupDefault installed.
     */
    public void setOnClick(OnBackClickListener listener) {
        backListener = listener;
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    private OnCancelClickListener cancelListener;

    public void setOnCancelClick(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public interface OnQuitClickListener {
        void onQuitClick();
    }

    private OnQuitClickListener quitListener;

    public void setOnQuitClick(OnQuitClickListener listener) {
        quitListener = listener;
    }

    public interface OnSubClickListener {
        void onSubClick();
    }

    private OnSubClickListener subClickListener;

    public void setOnSubClick(OnSubClickListener listener) {
        this.subClickListener = listener;
    }

    public interface OnRbtnClickListener {
        void onRbtnClick();
    }

    private OnRbtnClickListener rbtnListener;

    public void setOnRbtnClick(OnRbtnClickListener listener) {
        this.rbtnListener = listener;
    }

    public interface OnSubTitleClickListener {
        void onSubTitleClick();
    }

    private OnSubTitleClickListener subTitleListener;

    public void setOnSubTitleClick(OnSubTitleClickListener listener) {
        this.subTitleListener = listener;
    }

    public GlobalTitleBar(Context context) {
        super(context);
    }

    public GlobalTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All bound in initViews; they stay null before it runs.
     */
    private RelativeLayout titleBar;
    private ImageView backButton;
    private TextView cancelButton;
    private TextView titleText;
    private TextView subTitleText;
    private ImageView subButton;
    private ImageView rbtnButton;
    private FrameLayout subLayout;
    private FrameLayout backContainer;
    private ImageView quitButton;
    private TextView belowTitleText;
    private View titleBarView;

    @Override
    public void initViews() {
        // Each cast assumes the view type declared in new_title_bar; a mismatch throws
        // ClassCastException here.
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        quitButton = (ImageView) findViewById(R.id.quit);
        quitButton.setOnClickListener(this);
        // The title and tv_below_title get no click listener, so onClick never sees them.
        titleText = (TextView) findViewById(R.id.title);
        subButton = (ImageView) findViewById(R.id.sub_btn);
        subButton.setOnClickListener(this);
        rbtnButton = (ImageView) findViewById(R.id.rbtn);
        rbtnButton.setOnClickListener(this);
        subTitleText = (TextView) findViewById(R.id.sub_title);
        subTitleText.setOnClickListener(this);
        belowTitleText = (TextView) findViewById(R.id.tv_below_title);
        backContainer = (FrameLayout) findViewById(R.id.back_container);
        // Clicks on back_container reach the back listener through backButton.performClick in
        // onClick.
        backContainer.setOnClickListener(this);
        subLayout = (FrameLayout) findViewById(R.id.sub_layout);
        titleBarView = findViewById(R.id.new_title_bar_view);
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, maps to GONE, so the view never keeps its
     * space while hidden.
     */
    public void setVisibleTitleBarView(int visibility) {
        if (visibility == View.VISIBLE) {
            titleBarView.setVisibility(VISIBLE);
        } else {
            titleBarView.setVisibility(GONE);
        }
    }

    public void setTitle(String text) {
        // Empty or null text is ignored, keeping the previous title rather than clearing it.
        if (!TextUtils.isEmpty(text)) {
            titleText.setText(text);
        }
    }

    public void setSubTitleStyle(Context context, int resid) {
        subTitleText.setTextAppearance(context, resid);
    }

    public void setSubTitle(String text) {
        // Also makes the subtitle visible; empty input neither hides nor clears it.
        if (!TextUtils.isEmpty(text)) {
            subTitleText.setVisibility(View.VISIBLE);
            subTitleText.setText(text);
        }
    }

    public void setSubView(View child) {
        // Earlier children are not removed, so repeated calls stack views inside sub_layout.
        subLayout.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hideBackButton() {
        // INVISIBLE keeps the button's space, unlike the search style, which removes it with GONE.
        backButton.setVisibility(View.INVISIBLE);
    }

    public void setRbtnBg(int resid) {
        rbtnButton.setBackgroundResource(resid);
    }


    public void hideRbtnButton() {
        rbtnButton.setVisibility(View.INVISIBLE);
    }

    public void showRbtnButton() {
        rbtnButton.setVisibility(View.VISIBLE);
    }

    public ImageView getRbtnButton() {
        return rbtnButton;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getSubTitleText() {
        return subTitleText;
    }

    public void setDistanceText(String text) {
        // Same rule as setSubTitle, applied to tv_below_title.
        if (!TextUtils.isEmpty(text)) {
            belowTitleText.setVisibility(VISIBLE);
            belowTitleText.setText(text);
        }
    }


    /**
     * setStyle takes these raw numbers; any other value changes nothing.
     */
    private static final int STYLE_HALL = 1;

    private static final int STYLE_HOME = 2;

    private static final int STYLE_PROFILE = 3;

    private static final int STYLE_MESSAGE = 4;

    private static final int STYLE_SEARCH = 5;

    /**
     * Views are only turned on or given backgrounds, except the back button in the search case, so
     * calling it twice combines both styles' effects.
     */
    public void setStyle(int style) {
        switch (style) {
            case STYLE_HALL:
                rbtnButton.setVisibility(View.VISIBLE);
                rbtnButton.setBackgroundResource(R.drawable.add_new);
                break;
            case STYLE_HOME:
                subTitleText.setVisibility(View.VISIBLE);
                break;
            case STYLE_PROFILE:
                subButton.setVisibility(View.VISIBLE);
                rbtnButton.setVisibility(View.VISIBLE);
                rbtnButton.setBackgroundResource(R.drawable.share_new);
                subButton.setBackgroundResource(R.drawable.gift_new_contributor_help_img);
                break;
            case STYLE_MESSAGE:
                quitButton.setVisibility(View.VISIBLE);
                rbtnButton.setVisibility(VISIBLE);
                break;
            case STYLE_SEARCH:
                cancelButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                subTitleText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.new_title_bar;
    }

    @Override
    public void onClick(View view) {
        // When the guard reports a fast click, the click is dropped before any listener runs.
        if (RepeatClickGuard.isFastClick(view)) return;

        switch (view.getId()) {
            case R.id.back_container:
                // performClick re-enters onClick with the back view, and that nested call goes
                // through the guard again.
                backButton.performClick();
                break;
            case R.id.back:  //返回
                if (backListener != null) {
                    backListener.onBackClick();
                }
                break;
            case R.id.cancel:
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
                break;
            case R.id.quit:
                if (quitListener != null) {
                    quitListener.onQuitClick();
                }
                break;
            case R.id.sub_btn:
                if (subClickListener != null) {
                    subClickListener.onSubClick();
                }
                break;
            case R.id.rbtn:
                if (rbtnListener != null) {
                    rbtnListener.onRbtnClick();
                }
                break;
            case R.id.sub_title:
                if (subTitleListener != null)
                    subTitleListener.onSubTitleClick();
                break;
        }
    }

}
