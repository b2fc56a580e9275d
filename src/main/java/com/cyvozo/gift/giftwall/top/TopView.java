/*
 * Vertical container for the top of the gift wall, inflated from a layout that holds an
 * external-view frame and a top-view frame. setTopView moves a caller's view into the top-view
 * frame and leaves the frame hidden. setSelectGiftViewVisibility and hideTopView then show or hide
 * that frame.
 */
package com.cyvozo.gift.giftwall.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.logger.IKLog;

/**
 * 礼物墙顶部
 * 由两部分组成
 */
public class TopView extends LinearLayout {

    private FrameLayout expView;    //存放外部View

    private FrameLayout topViewContainer;

    private String title;

    public TopView(Context context) {
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TopView(Context context, String title, @ColorRes int color) {
        super(context);
        this.title = title;

        // A color of zero or less falls back to the default gift wall color resource, which is
        // applied as a background resource, not as a color value.
        if (color <= 0) {
            color = R.color.business_giftwall_color;
        }
        setBackgroundResource(color);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        // The layout is attached to this view, so both frames are found among its descendants.
        LayoutInflater.from(context).inflate(R.layout.refactor_layout_giftwall_top, this, true);
        expView = (FrameLayout) findViewById(R.id.gift_wall_exp_view_container);
        topViewContainer = (FrameLayout) findViewById(R.id.gift_wall_top_view_container);
    }


    public void setTopView(View view) {
        if (view == null) {
            return;
        }
        try {
            // removeAllViews empties the view's old parent entirely, so siblings there are removed
            // too. removeView on the container does nothing if the view is not its child.
            // Exceptions are only logged, and if detaching failed, addView below throws because
            // the view still has a parent.
            ViewGroup viewgroup = (ViewGroup) view.getParent();
            if (viewgroup != null) {
                viewgroup.removeAllViews();
            }
            topViewContainer.removeView(view);
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        topViewContainer.addView(view);
        // The frame stays hidden after each setTopView call until setSelectGiftViewVisibility
        // makes it visible.
        topViewContainer.setVisibility(View.GONE);
    }

    public void hideTopView() {
        if (null != topViewContainer) {
            topViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 设置送礼View的显示于隐藏
     */
    public void setSelectGiftViewVisibility(int visibility) {
        if (null == topViewContainer) {
            return;
        }

        topViewContainer.setVisibility(visibility);
    }

    public void updateGift(GiftModel gift, boolean isSelected) {
    }
}
