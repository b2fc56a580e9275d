/*
 * Restyles the gift wall bottom bar for the chat page, recolouring its text, arrows and button
 * backgrounds after the base layout is inflated. After every account update it also keeps the
 * exchange button and the score area hidden, whatever the base class decided.
 */
package com.cyvozo.gift.giftwall.bottom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.AppContext;
import com.cyvozo.gift.R;

public class ChatBottomView extends BottomView {
    public ChatBottomView(Context context, String fromPage, int bgColorRes) {
        super(context, fromPage, bgColorRes);
    }

    @Override
    protected void initViews() {
        // Must run first, because the base method inflates the layout and binds the fields
        // recoloured below.
        super.initViews();
        int largeColor = AppContext.resources().getColor(R.color.inke_color_1);
        balanceText.setTextColor(AppContext.resources().getColor(R.color.inke_color_1));
        starlightText.setTextColor(largeColor);
        chargeBtn.setBackgroundResource(R.drawable.bg_shape_chat_giftwall_btn);
        exchangeBtn.setBackgroundResource(R.drawable.bg_shape_giftwall_btn);
        firstChargeIcon.setImageResource(R.drawable.icon_gift_chat);
        ((ImageView) findViewById(R.id.iv_charge_arrow)).setImageResource(R.drawable.pay_arrow);
        ((ImageView) findViewById(R.id.iv_excharge_arrow)).setImageResource(R.drawable.pay_arrow);
        chargeText.setTextColor(largeColor);
        ((TextView) findViewById(R.id.tv_excharge)).setTextColor(largeColor);
    }

    @Override
    public void updateAccount(String balance, String guardian_amount, double exchange, double account_thousands) {
        super.updateAccount(balance, guardian_amount, exchange, account_thousands);
        // Overrides the base decision, which shows exchange for values of 100 or more, so that
        // chat never shows exchange or score.
        exchangeBtn.setVisibility(View.GONE);
        if (scoreLayout != null) {
            scoreLayout.setVisibility(View.GONE);
        }
    }
}
