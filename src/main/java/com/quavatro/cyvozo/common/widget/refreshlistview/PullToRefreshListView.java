/*
 * A list view that installs the pull_to_refresh layout as its top content and attaches a listener
 * that runs a frame animation on the header's refresh_icon. The header calls the boolean cancelAll
 * when the pull crosses the content height. It calls INotificationSideChannel when the release
 * animation starts, and the one-argument cancelAll when the header collapses fully. The three
 * callbacks share the animationDrawable field. The view also scales fling velocity and logs any
 * IndexOutOfBoundsException thrown while drawing children.
 */
package com.quavatro.cyvozo.common.widget.refreshlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quavatro.cyvozo.common.R;

public class PullToRefreshListView extends RefreshableListView {
    private AnimationDrawable animationDrawable;

    public PullToRefreshListView(Context context) {
        super(context);
        initView(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    protected void initView(Context context) {
        setTopContentView(R.layout.pull_to_refresh);
        headerView.setBackgroundResource(R.color.inke_color_29);
        this.setOnHeaderViewChangedListener(new GiftWishUploadImageAdapter() {

            @Override
            public void cancelAll(View refreshHeader, boolean newState) {

                ImageView icon = (ImageView) refreshHeader.findViewById(R.id.refresh_icon);
                // A new drawable is loaded on every crossing and replaces the shared field;
                // newState is not consulted, so crossing in either direction restarts the
                // animation.
                animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.pull_refresh_old);
                if (animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                icon.setImageDrawable(animationDrawable);
                animationDrawable.start();

            }

            @Override
            public void INotificationSideChannel(View refreshHeader) {

                ImageView icon = (ImageView) refreshHeader.findViewById(R.id.refresh_icon);

                // This reuses a drawable that a crossing already installed and starts it only if
                // it is stopped; a drawable is loaded only when none is held.
                if (animationDrawable == null) {

                    animationDrawable = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.pull_refresh_old);
                    icon.setImageDrawable(animationDrawable);

                }

                if (!animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
            }

            @Override
            public void cancelAll(View refreshHeader) {
                ImageView icon = (ImageView) refreshHeader.findViewById(R.id.refresh_icon);
                icon.clearAnimation();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
                // Nulling the field makes the next release load a fresh drawable, and the icon
                // falls back to a static image.
                icon.setImageDrawable(null);
                animationDrawable = null;
                icon.setImageResource(com.quavatro.cyvozo.base.ui.R.drawable.beta_inke_loading_1);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // An index error during child drawing is only logged, and the rest of that frame's
            // child drawing is skipped.
            super.dispatchDraw(canvas);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * A ratio of 1 leaves the fling unchanged; with 0.5, a velocity of 2000 becomes 1000, and the
     * cast truncates any fraction.
     */
    private double flingRatio = 1;

    public void setFlingRationY(double y) {
        this.flingRatio = y;
    }

    @Override
    public void fling(int velocityY) {
        super.fling((int) ((double) velocityY * flingRatio));
    }
}
