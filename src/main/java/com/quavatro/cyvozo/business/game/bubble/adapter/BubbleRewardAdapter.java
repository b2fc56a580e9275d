/*
 * Feeds the bubble game's reward history list: view type 1 inflates a reward row bound by
 * BubbleRewardHolder, and view type 2 inflates a footer row held by FootHolder. The presenter
 * given to the constructor is kept and handed to every reward holder, which asks it for a reward's
 * gift by id when the row is bound.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galleza.lovepiggy.IGameBubblePresenter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.adapter.holder.BubbleRewardHolder;

public class BubbleRewardAdapter extends InkeBaseRecyclerAdapter {

    /**
     * Shared by all reward rows; within this code it is the only source of a reward's gift name,
     * image and gold.
     */
    private IGameBubblePresenter giftSource;

    public BubbleRewardAdapter(Context context, IGameBubblePresenter giftSource) {
        super(context);
        this.giftSource = giftSource;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View itemView1 = inflater.inflate(R.layout.bubble_reward_item, parent, false);
                return new BubbleRewardHolder(itemView1, giftSource);
            case 2:
                View footview1 = inflater.inflate(R.layout.bubble_item_footview, parent, false);
                return new FootHolder(footview1);
            default:
                return null;
        }
    }

    class FootHolder extends BaseRecycleViewHolder {

        public FootHolder(View itemview) {
            super(itemview);
        }

        @Override
        public void GiftWishUploadImageAdapter(Object data, int position) {
            // The footer's list item must be an Integer or null, otherwise this cast throws
            // ClassCastException.
            bindFoot((Integer) data, position);
        }

        public void bindFoot(Integer data, int position) {

        }
    }
}
