/*
 * Draws one magic stick option in one of two looks, selected or unselected, from a MagicStickItem.
 * The constructor looks up each child view once, and bindItem then sets background, count, price,
 * both icons and the check mark from the selected flag, so a recycled cell bound to a non-null
 * item keeps nothing of its previous look.
 */
package com.quavatro.cyvozo.business.game.bubble.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.MagicStickItem;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;

public class BubbleStickHolder extends BaseRecycleViewHolder {

    private final RelativeLayout root;
    private final TextView stickNum;
    private final ImageView stickIcon;
    private final TextView diamondNum;
    private final ImageView diamondIcon;
    private final ImageView choiceIcon;

    public BubbleStickHolder(View itemView) {
        super(itemView);
        root = (RelativeLayout) itemView.findViewById(R.id.root);
        stickNum = (TextView) itemView.findViewById(R.id.tv_stick_num);
        stickIcon = (ImageView) itemView.findViewById(R.id.iv_stick);
        diamondNum = (TextView) itemView.findViewById(R.id.tv_diamond_num);
        diamondIcon = (ImageView) itemView.findViewById(R.id.iv_diamond);
        choiceIcon = (ImageView) itemView.findViewById(R.id.iv_item_choice);
    }

    @Override
    public void GiftWishUploadImageAdapter(Object data, int position) {
        bindItem((MagicStickItem) data, position);
    }

    /**
     * A null item returns before any view is touched, so the cell keeps its earlier content.
     */
    public void bindItem(MagicStickItem data, int position) {
        if (data == null) {
            return;
        }
        root.setBackgroundResource(data.selected ? R.drawable.charge_item_select : R.drawable.charge_item_unselect);

        stickNum.setText(data.count + " ");
        int stickNumColor = data.selected ? Color.parseColor("#FF4F94") : Color.parseColor("#333333");
        stickNum.setTextColor(stickNumColor);
        stickIcon.setImageResource(data.selected ? R.drawable.bubble_magic_stick : R.drawable.bubble_magic_stick_gray);

        int diamondColor = data.selected ? Color.parseColor("#FF4F94") : Color.parseColor("#999999");
        // The shown diamond cost is the count times the unit price, for example 10 sticks at 20
        // each show 200.
        diamondNum.setText(data.count * data.pricePerStick + "");
        diamondNum.setTextColor(diamondColor);
        diamondIcon.setImageResource(data.selected ? R.drawable.bubble_diamond_small : R.drawable.bubble_diamond_gray);

        // GONE rather than INVISIBLE, so an unselected cell gives up the check mark's space.
        choiceIcon.setVisibility(data.selected ? View.VISIBLE : View.GONE);
    }
}
