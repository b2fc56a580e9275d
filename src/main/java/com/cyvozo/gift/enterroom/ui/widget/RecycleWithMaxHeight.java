/*
 * A RecyclerView whose height follows its row count up to a cap, and whose fling velocities are
 * scaled by a factor for each axis. After every layout pass it reads the item count from its
 * adapter, which must be an EnterRoomListAdapter. It then sets its layout height to the count
 * times 26.9dp, limited to maxHeight. The cap starts at the dimens_dip_150 resource, and
 * setMaxHeight replaces it.
 */
package com.cyvozo.gift.enterroom.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.cyvozo.gift.R;
import com.cyvozo.gift.enterroom.ui.adapter.EnterRoomListAdapter;

public class RecycleWithMaxHeight
extends RecyclerView {
    /**
     * Cap in pixels for the height set in setViewHeightBasedOnChildren.
     */
    private int maxHeight;
    private final int defaultMaxHeight;
    /**
     * Multipliers applied to fling velocities; both start at 1.0, which leaves flings unchanged.
     */
    private double flingSpeedY;
    private double flingSpeedX;

    public RecycleWithMaxHeight(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.flingSpeedX = 1.0;
        this.flingSpeedY = 1.0;
        // The default cap is read through ApplicationContextHolder.getAppContext() rather than the passed context.
        // getDimension returns a float, and the cast truncates it.
        int height = (int)ApplicationContextHolder.getAppContext().getResources().getDimension(R.dimen.dimens_dip_150);
        this.defaultMaxHeight = height;
        this.maxHeight = this.defaultMaxHeight;
    }

    public RecycleWithMaxHeight(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.flingSpeedX = 1.0;
        this.flingSpeedY = 1.0;
        int height = (int)ApplicationContextHolder.getAppContext().getResources().getDimension(R.dimen.dimens_dip_150);
        this.defaultMaxHeight = height;
        this.maxHeight = this.defaultMaxHeight;
    }

    public RecycleWithMaxHeight(Context context) {
        super(context);
        this.flingSpeedX = 1.0;
        this.flingSpeedY = 1.0;
        int height = (int)ApplicationContextHolder.getAppContext().getResources().getDimension(R.dimen.dimens_dip_150);
        this.defaultMaxHeight = height;
        this.maxHeight = this.defaultMaxHeight;
    }

    public void setMaxHeight(int height) {
        this.maxHeight = height;
        // Requests a layout so the new cap takes effect in the next onLayout pass.
        this.requestLayout();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Resizes only after the parent class has laid out the children for this pass.
        this.setViewHeightBasedOnChildren();
    }

    public void setViewHeightBasedOnChildren() {
        // Any other adapter type makes this cast throw ClassCastException; a missing adapter
        // leaves the height untouched.
        EnterRoomListAdapter enterRoomListAdapter = (EnterRoomListAdapter)this.getAdapter();
        if (enterRoomListAdapter == null) {
            return;
        }
        // An empty list gets a height of 1 pixel, not 0.
        int height = 1;
        int itemCount = enterRoomListAdapter.getItemCount();
        if (itemCount > 0) {
            height = itemCount * DisplayUnits.dpToPx(this.getContext(), 26.9f);
        }
        // Example: if dpToPx returns 54 for 26.9dp and the cap is 269, then 3 rows give 162 px and
        // 6 rows give 324, which is limited to 269.
        int finalHeight = height > this.maxHeight ? this.maxHeight : height;
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        layoutParams.height = finalHeight;
        this.setLayoutParams(layoutParams);
    }

    public void setFlingSpeedX(double speed) {
        this.flingSpeedX = speed;
    }

    public void setFlingSpeedY(double speed) {
        this.flingSpeedY = speed;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        double x = velocityX;
        double speedX = this.flingSpeedX;
        Double.isNaN(x);
        Double.isNaN(x);
        // The scaled value is truncated toward zero; for example, 1000 with a factor of 0.7 gives
        // 700, and -1001 gives -700.
        velocityX = (int)(x * speedX);
        double y = velocityY;
        double speedY = this.flingSpeedY;
        Double.isNaN(y);
        Double.isNaN(y);
        // Returns the parent's result, that is, whether a fling actually started with the scaled
        // velocities.
        return super.fling(velocityX, (int)(y * speedY));
    }
}
