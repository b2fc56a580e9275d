/*
 * Extends the base gift cell with a label badge, a type marker, a price and, for bag items, a
 * remaining count with an expiry date. setModel lets the base class bind icon, name and selection
 * first. It then sets the price from gold_type. The bag block runs last, so it can hide the
 * currency icon and replace the price text. Views change only on the branches that touch them, so
 * a recycled cell keeps earlier values wherever no branch applies.
 */
package com.cyvozo.gift.giftwall.slider.gift.page.holder.item;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ResUtils;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftLabelResourceModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ItemBagsViewHolder extends BaseItemViewHolder {

    public final static int LAYOUT_ID = R.layout.refactor_layout_gift_page_item_normal;
    protected TextView valueText;
    protected ImageView currencyIcon;
    protected ImageView typeIcon;
    protected TextView bagNumText;
    protected SimpleDraweeView labelIcon;

    public ItemBagsViewHolder(View view) {
        super(view);

        valueText = view.findViewById(R.id.txt_gift_value);
        currencyIcon = view.findViewById(R.id.img_balance_icon);
        typeIcon = view.findViewById(R.id.gift_type_icon);
        bagNumText = view.findViewById(R.id.gift_bag_num);
        labelIcon = view.findViewById(R.id.img_gift_label);
    }

    @Override
    public void setModel(Object model, int index) {
        super.setModel(model, index);

        if (model == null) {
            return;
        }

        GiftModel giftModel = (GiftModel) model;
        int[] iconIds = giftModel.gift_icon_id;
        // Only the first label id is looked up; an empty or missing array, or an id with no label
        // resource, hides the badge.
        if (iconIds != null && iconIds.length > 0) {
            GiftLabelResourceModel labelModel = GiftResourceManager.getInstance().getLabelResource(giftModel.gift_icon_id[0]);
            if (labelModel != null) {
                ImageLoader.loadImage(labelModel.icon_pic, labelIcon);
                labelIcon.setVisibility(View.VISIBLE);
            } else {
                labelIcon.setVisibility(View.GONE);
            }
        } else {
            labelIcon.setVisibility(View.GONE);
        }

        if (giftModel.type != 1) {
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
        }

        // gold_type 1 shows gold with the diamond icon, while 2 and 3 show second_currency with
        // the starlight icon; any other value leaves the price text and icon as the last bind set
        // them.
        switch (giftModel.gold_type) {
            case 1:

                valueText.setTextColor(Color.parseColor("#FF6793"));
                currencyIcon.setImageResource(R.drawable.pay_diamond);
                currencyIcon.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(giftModel.gold));
                break;
            case 2:
            case 3:


                valueText.setTextColor(Color.parseColor("#F6D79A"));
                currencyIcon.setImageResource(R.drawable.gift_account_starlight);
                currencyIcon.setVisibility(View.VISIBLE);
                valueText.setText(String.valueOf(giftModel.second_currency));
                break;
        }

        if (giftModel.bag_item != null) {
            // An empty bag hides the count. For tp 2 it also replaces the price with the
            // room_giftwall_bag_item_over_value string and hides both icons; other tp values keep
            // the price set above.
            if (giftModel.bag_item.num <= 0) {
                bagNumText.setVisibility(View.GONE);

                if (giftModel.bag_item.tp == 2) {
                    typeIcon.setVisibility(View.GONE);
                    currencyIcon.setVisibility(View.GONE);
                    valueText.setTextColor(Color.parseColor("#00D8C9"));
                    valueText.setText(R.string.room_giftwall_bag_item_over_value);
                }

            } else {
                // With items left, the count is shown, the currency icon is hidden and the price
                // text is replaced by the expiry text built from bag_item.et.
                bagNumText.setVisibility(View.VISIBLE);
                currencyIcon.setVisibility(View.GONE);

                bagNumText.setText(giftModel.bag_item.num + "");
                valueText.setTextColor(Color.parseColor("#00D8C9"));
                valueText.setText(String.format(ResUtils.getString(R.string.room_giftwall_bag_item_desc_value), formatExpireDate(giftModel.bag_item.et)));
            }

        } else {
            bagNumText.setVisibility(View.GONE);
        }

    }

    /**
     * The value is treated as seconds: it is multiplied by 1000 to get milliseconds and formatted
     * as month and day, using the default time zone.
     */
    private String formatExpireDate(long timeInSec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInSec);
        timeInSec = c.getTimeInMillis();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        return format.format(timeInSec * 1000);
    }
}
