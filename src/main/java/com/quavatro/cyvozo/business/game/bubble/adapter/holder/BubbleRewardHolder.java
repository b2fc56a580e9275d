/*
 * Shows one entry of the user's recent bubble rewards. A reward holds only a gift id and a time,
 * so the holder asks the presenter for the matching gift and fills icon, name and gold from it.
 * The adapter binds it through GiftWishUploadImageAdapter, which casts the item to
 * GameBubbleReward.Reward.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.IGameBubblePresenter;
import com.galleza.lovepiggy.GetTime;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleConfig;
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleReward;

public class BubbleRewardHolder extends BaseRecycleViewHolder {

    SimpleDraweeView icon;
    TextView name;
    TextView gold;
    TextView date;

    private IGameBubblePresenter giftSource;

    public BubbleRewardHolder(View itemView, IGameBubblePresenter giftSource) {
        super(itemView);
        icon = (SimpleDraweeView) itemView.findViewById(R.id.head_icon);
        name = (TextView) itemView.findViewById(R.id.tv_name);
        gold = (TextView) itemView.findViewById(R.id.tv_num);
        date = (TextView) itemView.findViewById(R.id.tv_date);
        this.giftSource = giftSource;
    }

    @Override
    public void GiftWishUploadImageAdapter(Object data, int position) {
        bindReward((GameBubbleReward.Reward) data, position);
    }

    /**
     * Returns early on a null reward, a missing presenter or an unknown gift id, leaving the row's
     * views showing whatever they showed before.
     */
    public void bindReward(GameBubbleReward.Reward data, int position) {
        if (data == null) {
            return;
        }
        if (giftSource == null) {
            return;
        }
        GameBubbleConfig.Gift gift = giftSource.getGift(data.gift_id);
        if (gift == null) {
            return;
        }
        DraweeImageLoader.load(icon, gift.image, ImageRequest.CacheChoice.SMALL);
        name.setText(gift.name);
        // optime is in seconds, so 90 becomes 90000 ms before it is formatted.
        date.setText(GetTime.format(data.optime * 1000L, "yyyy-MM-dd HH:mm:ss"));
        // Concatenating with an empty string turns the gold into text; passing the int to setText
        // would be read as a string resource id.
        gold.setText(gift.gold + "");
    }

}
