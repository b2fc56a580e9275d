/*
 * Builds a LinearLayout whose gift-animation children are chosen once, in the constructor, from
 * the channel-type string. It can hold one ContinueGiftView, one MultiLiveGiftView, or two
 * ContinueGiftViews stacked vertically and pushed to the bottom. The container passes itself as
 * the callback to every child it creates, and both callback methods do nothing. Getters and
 * setters expose the child references by role.
 */
package com.cyvozo.gift.continuegift;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.ContinueGiftCallback;
import com.galleza.lovepiggy.GiftChannelType;

public class ContinueGiftViewContainer extends LinearLayout implements ContinueGiftCallback {

    private ContinueGiftView singleGiftView;

    private MultiLiveGiftView multiLiveGiftView;

    private ContinueGiftView topView;

    private ContinueGiftView bottomView;

    private String channelType;

    private Context context;

    public ContinueGiftViewContainer(@NonNull Context context, String channelType) {
        super(context);
        this.context = context;
        this.channelType = channelType;
        setupViews(channelType);
    }

    private void setupViews(String channelType) {
        // channelType must be non-null, since equals is called on it. A string matching none of
        // the three constants adds no views and leaves every child field null.
        if (channelType.equals(GiftChannelType.SINGLE_CHANNEL)) {
            singleGiftView = new ContinueGiftView(context, this);
            addView(singleGiftView);
        } else if (channelType.equals(GiftChannelType.MULTI_LIVE_CHANNEL)) {
            multiLiveGiftView = new MultiLiveGiftView(context, this);
            addView(multiLiveGiftView);
        } else if (channelType.equals(GiftChannelType.DOUBLE_CHANNEL)) {
            // Two stacked channels, aligned to the bottom
            topView = new ContinueGiftView(context, this);
            bottomView = new ContinueGiftView(context, this);
            // Orientation and gravity are set only in the double case; the single-child layouts
            // keep the LinearLayout defaults.
            setOrientation(VERTICAL);
            setGravity(Gravity.BOTTOM);
            addView(topView);
            addView(bottomView);
        }
    }

    public ContinueGiftView getSingleGiftChannel() {
        return singleGiftView;
    }

    /**
     * These setters only swap the field reference: the view already added to the layout stays, and
     * the new one is not added.
     */
    public void setSingleGiftChannel(ContinueGiftView singleGiftView) {
        this.singleGiftView = singleGiftView;
    }

    public ContinueGiftView getHighGiftChannel() {
        return topView;
    }

    public void setHighGiftChannel(ContinueGiftView topView) {
        this.topView = topView;
    }

    /**
     * Returns the bottom view of the double layout; it is null for the other channel types unless
     * set here.
     */
    public ContinueGiftView getGiftChannel() {
        return bottomView;
    }

    public void setGiftChannel(ContinueGiftView bottomView) {
        this.bottomView = bottomView;
    }

    public MultiLiveGiftView getMultiLiveGiftView() {
        return multiLiveGiftView;
    }

    public void setMultiLiveGiftView(MultiLiveGiftView multiLiveGiftView) {
        this.multiLiveGiftView = multiLiveGiftView;
    }


    /**
     * Animation and dismiss events reported by the children are ignored here.
     */
    @Override
    public void onAnimatingChanged(boolean animating) {

    }

    @Override
    public void onDismissed() {

    }
}
