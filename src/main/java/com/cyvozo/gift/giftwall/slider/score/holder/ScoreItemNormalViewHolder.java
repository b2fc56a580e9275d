/*
 * Binds one gift entry of the points slider to its row. The base holder binds first, then a
 * GiftModel fills a label image, a type marker, a value line and a backpack count. The value line
 * starts as the gold amount plus a points suffix in a default color. A backpack item with a
 * positive count replaces that line with an expiry line built by formatDate, and a used-up item
 * with tp 2 replaces it with a fixed string.
 */
package com.cyvozo.gift.giftwall.slider.score.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.GiftResourceManager;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ResourceHelper;
import com.cyvozo.gift.R;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.slider.gift.page.holder.item.BaseItemViewHolder;
import com.cyvozo.gift.resource.GiftLabelResourceModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ScoreItemNormalViewHolder extends BaseItemViewHolder {
    public static final int LAYOUT_ID = R.layout.refactor_layout_gift_page_item_normal;

    protected TextView valueText;
    protected ImageView type;
    protected TextView bagNumText;
    protected ImageView typeIcon;
    protected SimpleDraweeView labelImage;

    /**
     * Looks up the five child views once, so bind only has to update them.
     */
    public ScoreItemNormalViewHolder(View view) {
        super(view);
        valueText = (TextView) view.findViewById(R.id.txt_gift_value);
        type = (ImageView) view.findViewById(R.id.img_balance_icon);
        bagNumText = (TextView) view.findViewById(R.id.gift_bag_num);
        typeIcon = (ImageView) view.findViewById(R.id.gift_type_icon);
        labelImage = (SimpleDraweeView) view.findViewById(R.id.img_gift_label);
    }

    @Override
    public void bind(Object obj, int position) {
        super.bind(obj, position);

        // A null item leaves every child as the previous bind left it.
        if (obj == null) {
            return;
        }

        GiftModel model = (GiftModel) obj;

        int[] label_ids = model.gift_icon_id;
        if (label_ids != null && label_ids.length > 0) {
            // Only the first label id is used. When no label resource is found, the label
            // is hidden.
            GiftLabelResourceModel label = GiftResourceManager.getInstance().getLabelResource(model.gift_icon_id[0]);
            if (label != null) {
                ImageLoader.loadImage(label.icon_pic, labelImage);
                labelImage.setVisibility(View.VISIBLE);
            } else {
                labelImage.setVisibility(View.GONE);
            }

        } else {
            labelImage.setVisibility(View.GONE);
        }

        // Only type 1 shows the type marker; any other value hides it, and a used-up tp 2 backpack
        // item below hides it again.
        if (1 != model.type) {
            typeIcon.setVisibility(View.GONE);
        } else {
            typeIcon.setVisibility(View.VISIBLE);
        }

        valueText.setTextColor(ResourceHelper.getResources().getColor(R.color.inke_color_1));
        // The balance icon is hidden here and again on each later path, so it never ends up
        // visible after bind.
        type.setImageResource(R.drawable.pay_diamond);
        type.setVisibility(View.GONE);
        valueText.setText(model.gold + "积分");

        // Every branch sets the visibility of bagNumText, so its state never depends on an earlier
        // bind.
        if (model.bag_item != null) {
            if (model.bag_item.num > 0) {
                bagNumText.setVisibility(View.VISIBLE);
                type.setVisibility(View.GONE);
                bagNumText.setText(model.bag_item.num + "");
                valueText.setTextColor(Color.parseColor("#00D8C9"));
                valueText.setText(String.format(ResourceHelper.getString(R.string.room_giftwall_bag_item_desc_value), formatDate(model.bag_item.et)));
            } else {
                bagNumText.setVisibility(View.GONE);
                if (2 == model.bag_item.tp) {
                    typeIcon.setVisibility(View.GONE);
                    type.setVisibility(View.GONE);
                    valueText.setTextColor(Color.parseColor("#00D8C9"));
                    valueText.setText(R.string.room_giftwall_bag_item_over_value);
                }
            }
        } else {
            bagNumText.setVisibility(View.GONE);
        }
    }

    /**
     * Treats endtime as seconds. The Calendar round trip returns the same value, which is then
     * multiplied by 1000 before formatting, so 1700000000 becomes 1700000000000 ms. The pattern
     * gives a two-digit month and day in the default time zone.
     */
    private String formatDate(long endtime) {
        Calendar curCal = Calendar.getInstance();
        curCal.setTimeInMillis(endtime);
        long curTime = curCal.getTimeInMillis();
        SimpleDateFormat sdfs = new SimpleDateFormat("MM月dd日");
        String dataStar = sdfs.format(curTime * 1000l);
        return dataStar;
    }
}
