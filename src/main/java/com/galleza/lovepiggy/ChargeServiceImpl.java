package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity;

/**
 * The recharge page: ChargeActivity, told where it was opened from (enter_type) and why
 * (charge_type).
 */
public class ChargeServiceImpl implements ChargeService {

    @Override
    public void openCharge(Context context, String from, String source) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("enter_type", from);
        intent.putExtra("charge_type", source);
        ActivityLauncher.start(context, intent);
    }
}
