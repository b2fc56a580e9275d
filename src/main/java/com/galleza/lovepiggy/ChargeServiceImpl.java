package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity;
import com.quavatro.cyvozo.business.commercial.pay.ui.dialog.ChargeCardDialog;

/**
 * Opens {@link ChargeActivity} with the extras it reads (enter_type, charge_type), or buys a chosen
 * level through the charge card sheet ({@link ChargeCardDialog}).
 */
public class ChargeServiceImpl implements ChargeService {

    @Override
    public void openCharge(Context context, String from, String click) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("enter_type", from);
        intent.putExtra("charge_type", click);
        ActivityLauncher.start(context, intent);
    }

    @Override
    public void trackClick(Context context, String from, String click, int level, int price) {
        if (context == null) {
            return;
        }
        new ChargeCardDialog(context, from, click, level, price).showSafely();
    }
}
