/*
 * Binds a gift cell on the same layout as the normal gift cell, filling the label image, the type
 * icon and the price row from a GiftModel. It has no bag handling and no source-specific
 * selection, so tvBagNum is looked up but never set here, and selection is left to the base class.
 */
package com.cyvozo.gift.giftwall.slider.gift.page.holder.item;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ResUtils;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.ImageLoader;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;

public class ItemUserLeverViewHolder extends BaseItemViewHolder {

    /**
     * Shares its layout with ItemNormalViewHolder, so every view id looked up below has to exist
     * in that layout.
     */
    public static final int LAYOUT_ID = R.layout.refactor_layout_gift_page_item_normal;

    protected TextView tvValue;
    protected ImageView ivBalanceIcon;
    protected ImageView ivGiftType;
    protected TextView tvBagNum;

    protected SimpleDraweeView sdvLabel;

    public ItemUserLeverViewHolder(View itemView) {
        super(itemView);
        tvValue = itemView.findViewById(R.id.txt_gift_value);
        ivBalanceIcon = itemView.findViewById(R.id.img_balance_icon);
        ivGiftType = itemView.findViewById(R.id.gift_type_icon);
        tvBagNum = itemView.findViewById(R.id.gift_bag_num);
        sdvLabel = itemView.findViewById(R.id.img_gift_label);
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item, position);
        if (item == null) {
            return;
        }
        GiftModel giftModel = (GiftModel) item;

        //礼物标签处理
        if ((giftModel.gift_icon_id != null && giftModel.gift_icon_id.length > 0)){
            // Only the first label id is used. A missing label resource hides the label.
            GiftLabelResourceModel giftLabelResourceModel = GiftResourceManager.getInstance()
                    .getLabelResource(giftModel.gift_icon_id[0]);
            if (giftLabelResourceModel != null){
                ImageLoader.loadImage(giftLabelResourceModel.icon_pic,sdvLabel);
                sdvLabel.setVisibility(View.VISIBLE);
            }else {
                sdvLabel.setVisibility(View.GONE);
            }
        }else {
            sdvLabel.setVisibility(View.GONE);
        }

        //明星礼物
        if(giftModel.type != 1){
            ivGiftType.setVisibility(View.GONE);
        }else {
            ivGiftType.setVisibility(View.VISIBLE);
        }

        //刷新余额
        if (giftModel.gold_type == 1) {
            //钻石
            tvValue.setTextColor(ResUtils.getResources().getColor(R.color.inke_color_1));
            ivBalanceIcon.setImageResource(R.drawable.pay_diamond);
            ivBalanceIcon.setVisibility(View.VISIBLE);
            tvValue.setText(String.valueOf(giftModel.gold));
        } else if (giftModel.gold_type == 2
                || giftModel.gold_type == 3) {
            //星光
            tvValue.setTextColor(Color.parseColor("#F6D79A"));
            ivBalanceIcon.setImageResource(R.drawable.gift_account_starlight);
            ivBalanceIcon.setVisibility(View.VISIBLE);
            tvValue.setText(String.valueOf(giftModel.second_currency));
        }
    }
}
