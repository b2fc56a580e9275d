/*
 * Binds one recharge option from a PaymentInfo into a list row and switches the row between a
 * selected and an unselected look. The constructor looks up the row's views once and fixes the
 * style: style 1 uses the noble strings, check icon and selected colours, and any other value uses
 * the default ones. bindData fills the texts, description, badge and corner label, while
 * setSelected only changes the background, text colours and check icon, so the adapter must call
 * both for a reused row. A click on the corner label goes through handleClick, which opens the
 * option's link.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galleza.lovepiggy.CommonUtil;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ResourceUtil;
import com.galleza.lovepiggy.TextUtil;
import com.galleza.lovepiggy.RouterComponent;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder;
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView;

/**
 * 充值面板充值项
 *
 */
public class PayCardItemHolder extends BaseRecyclerViewHolder {

    /**
     * Fixed for the holder's lifetime; only the value 1 selects the noble variant, and every other
     * value behaves the same.
     */
    private int style;

    private RelativeLayout contentLayout;

    private TextView diamondText;

    private TextView moneyText;

    private LinearLayout descLayout;

    private TextView descText;

    private ImageView choiceIcon;

    private ImageView worthwhileIcon;

    private SafetySimpleDraweeView labelImage;

    public PayCardItemHolder(View itemView, int style) {
        super(itemView);
        this.style = style;
        contentLayout = itemView.findViewById(R.id.rl_charge_content);
        diamondText = itemView.findViewById(R.id.txt_cell_diamond);
        moneyText = itemView.findViewById(R.id.txt_cell_charge_money);
        descLayout = itemView.findViewById(R.id.ll_charge_card_desc);
        descText = itemView.findViewById(R.id.tv_charge_head_desc);
        choiceIcon = itemView.findViewById(R.id.img_charge_item_choice);
        worthwhileIcon = itemView.findViewById(R.id.img_worthwhile);
        // The check icon image depends only on style, so it is set once here rather than on every
        // bind or selection change.
        if (style == 1) {
            choiceIcon.setImageResource(R.drawable.noble_item_selected);
        } else {
            choiceIcon.setImageResource(R.drawable.charge_item_choice);
        }
        labelImage = itemView.findViewById(R.id.img_charge_label);
    }

    /**
     * The cast is unchecked, so any non-null entity that is not a PaymentInfo throws
     * ClassCastException.
     */
    @Override
    public void setData(int position, Object entity) {
        bindData(position, (PaymentInfo) entity);
    }

    public void bindData(int position, PaymentInfo paymentInfo) {
        // The base class receives the position and item before the null check, so a null item
        // still updates it while the views keep whatever the previous binding left.
        super.setData(position, paymentInfo);
        if (paymentInfo == null) {
            return;
        }
        if (style == 1) {
            // Both branches format the same num and pay_money values; only the string templates
            // differ by style.
            diamondText.setText(ResourceUtil.getString(R.string.noble_coin_num, paymentInfo.num));
            moneyText.setText(ResourceUtil.getString(R.string.noble_rmb, CommonUtil.formatMoney(paymentInfo.pay_money)));
        } else {
            diamondText.setText(ResourceUtil.getString(R.string.charge_view_balance_default, paymentInfo.num));
            moneyText.setText(ResourceUtil.getString(R.string.charge_withdraw_cash_money, CommonUtil.formatMoney(paymentInfo.pay_money)));
        }

        // When desc is null or empty the whole description block is collapsed, not just its text.
        if (!TextUtil.isEmpty(paymentInfo.desc)) {
            descText.setText(paymentInfo.desc);
            descLayout.setVisibility(View.VISIBLE);
        } else {
            descLayout.setVisibility(View.GONE);
        }
        // Only a value of exactly 1 shows the badge; 0 or any other value hides it.
        if (1 == paymentInfo.worthWhile) {
            worthwhileIcon.setVisibility(View.VISIBLE);
        } else {
            worthwhileIcon.setVisibility(View.GONE);
        }
        // 设置角标图样
        labelImage.setVisibility(View.GONE);
        // The label was hidden just above, so a reused row drops an earlier item's label when this
        // item has no image URL.
        if (!TextUtils.isEmpty(paymentInfo.tableImageUrl)) {
            labelImage.setVisibility(View.VISIBLE);
            ImageLoader.loadFitHeight(paymentInfo.tableImageUrl, labelImage, 18.0F);
        }
        // The listener is attached even when the label is hidden, and it captures this bind's
        // paymentInfo, replacing the previous item's listener.
        labelImage.setOnClickListener(v -> handleClick(paymentInfo, v));
    }

    /**
     * Does nothing when tableClickUrl is null or empty; the view argument is unused, and the link
     * is opened with the application context.
     */
    public static void handleClick(PaymentInfo paymentInfo, View view) {
        if (!TextUtils.isEmpty(paymentInfo.tableClickUrl)) {
            RouterComponent.openLink(ResourceUtil.getAppContext(), paymentInfo.tableClickUrl, "");
        }
    }

    /**
     * The unselected branch is shared by both styles; only the selected background and text colour
     * differ by style.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            if (1 == style) {
                contentLayout.setBackgroundResource(R.drawable.shape_noble_item_selected);
                diamondText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_E9BD7F));
                moneyText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.color_E9BD7F));
            } else {
                contentLayout.setBackgroundResource(R.drawable.charge_item_select);
                diamondText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.inke_color_1));
                moneyText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.inke_color_1));
            }
            choiceIcon.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setBackgroundResource(R.drawable.charge_item_unselect);
            diamondText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.inke_color_100));
            moneyText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.inke_color_127));
            choiceIcon.setVisibility(View.GONE);
        }
    }

}
