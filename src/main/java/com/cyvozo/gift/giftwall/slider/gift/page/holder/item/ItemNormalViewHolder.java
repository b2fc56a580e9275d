/*
 * Renders one gift cell in the gift wall page. bind reads a GiftModel and sets the label image,
 * the type icon, the price row and, for bag items, the count and expiry text, using views looked
 * up once in the constructor. The steps run in a fixed order on shared views, so the bag step can
 * override what the price step just showed, for example by hiding the balance icon and replacing
 * the value text. updateSelection switches the cell background and a breathing animation for two
 * source tags and hands every other source to the base class.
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
import com.quavatro.cyvozo.logger.IKLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ItemNormalViewHolder extends BaseItemViewHolder {

    public static final int LAYOUT_ID = R.layout.refactor_layout_gift_page_item_normal;

    protected TextView tvValue;
    protected ImageView ivBalanceIcon;
    protected ImageView ivGiftType;
    protected TextView tvBagNum;

    protected SimpleDraweeView sdvLabel;   //礼物标签

    /**
     * Tag given by the creator. updateSelection compares it with "gift_wall_multi_room" and
     * "gift_wall_audio" to choose its highlight style.
     */
    protected String sourceTag;

    public ItemNormalViewHolder(View itemView, String sourceTag) {
        super(itemView);
        tvValue = itemView.findViewById(R.id.txt_gift_value);
        ivBalanceIcon = itemView.findViewById(R.id.img_balance_icon);
        ivGiftType = itemView.findViewById(R.id.gift_type_icon);
        tvBagNum = itemView.findViewById(R.id.gift_bag_num);
        sdvLabel = itemView.findViewById(R.id.img_gift_label);
        this.sourceTag = sourceTag;
    }

    @Override
    public void bind(Object item, int position) {
        super.bind(item, position);
        // A null item returns before any view here is touched, so a recycled cell keeps its
        // earlier content.
        if (item == null) {
            return;
        }
        GiftModel giftModel = (GiftModel) item;

        //礼物标签处理
        if ((giftModel.gift_icon_id != null && giftModel.gift_icon_id.length > 0)) {
            // Only the first id in gift_icon_id picks the label. If no label resource matches, the
            // label is hidden.
            GiftLabelResourceModel giftLabelResourceModel = GiftResourceManager.getInstance()
                    .getLabelResource(giftModel.gift_icon_id[0]);
            if (giftLabelResourceModel != null) {
                ImageLoader.loadImage(giftLabelResourceModel.icon_pic, sdvLabel);
                sdvLabel.setVisibility(View.VISIBLE);
            } else {
                sdvLabel.setVisibility(View.GONE);
            }
        } else {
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

        //处理背包礼物
        if (giftModel.bag_item != null) {
            if (giftModel.bag_item.num <= 0) {
                tvBagNum.setVisibility(View.GONE);
                if (giftModel.bag_item.tp == 2) {
                    ivGiftType.setVisibility(View.GONE);
                    ivBalanceIcon.setVisibility(View.GONE);
                    tvValue.setTextColor(Color.parseColor("#00D8C9"));
                    tvValue.setText(R.string.room_giftwall_bag_item_over_value);
                }
            } else {
                tvBagNum.setVisibility(View.VISIBLE);
                ivBalanceIcon.setVisibility(View.GONE);
                // For example, num 3 shows "3".
                tvBagNum.setText("" + giftModel.bag_item.num);

                tvValue.setTextColor(Color.parseColor("#00D8C9"));//未过期
                // The resource string is a format pattern, filled with the expiry text that
                // formatDate builds from et.
                tvValue.setText(String.format(ResUtils.getString(R.string.room_giftwall_bag_item_desc_value)
                        , formatDate(giftModel.bag_item.et)));
            }
        } else {
            tvBagNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateSelection(GiftModel giftModel) {
        IKLog.d("onChooseGift:giftModel:: %s", giftModel);
        // Only these two sources draw the selected state here. In this branch a null model returns
        // with no change, while every other source passes the null model on to the base class.
        if ("gift_wall_multi_room".equals(sourceTag) || "gift_wall_audio".equals(sourceTag)) {
            if (giftModel == null) return;
            if (!giftModel.isSelected) {
                itemView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_normal);
                stopBreathAnimation();
            } else {
                itemView.setBackgroundResource(R.drawable.shape_room_gift_wall_item_pressed);
                startBreathAnimation();
            }
        } else {
            super.updateSelection(giftModel);

        }
    }

    /**
     * Treats date as seconds since the epoch. The Calendar step hands back the same value, and the
     * format call multiplies it by 1000 to get milliseconds, giving month and day with 月 and 日
     * after them.
     */
    private String formatDate(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        date = (long) calendar.getTimeInMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM" + "月" + "dd" + "日");
        return simpleDateFormat.format(date * 1000L);
    }
}
