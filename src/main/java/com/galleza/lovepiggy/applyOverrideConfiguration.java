/*
 * Builds one charge-page intent by class name, with the channel and charge type as extras. Both
 * cancel overloads start it, the second also passing an option extra, while cancelAll shows a
 * ChargeCardDialog for the pay type instead. Every entry point does nothing when the context is
 * null.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quavatro.cyvozo.business.commercial.pay.ui.dialog.ChargeCardDialog;

/**
 * The recharge service behind {@link AppCompatButton}: starts the charge page with the entry
 * channel ("enter_type") and charge type ("charge_type") it reads, or the charge card sheet of a
 * pay type over the page.
 */
public class applyOverrideConfiguration implements AppCompatButton {

    private static final String CHARGE_ACTIVITY = "com.quavatro.cyvozo.business.commercial.pay.ui.ChargeActivity";

    private Intent chargeIntent(Context context, String channel, String chargeType) {
        Intent intent = new Intent();
        // Naming the page by a string means a wrong name only shows up as a failure when
        // startActivity runs.
        intent.setClassName(context, CHARGE_ACTIVITY);
        intent.putExtra("enter_type", channel);
        intent.putExtra("charge_type", chargeType);
        // Starting from a context that is not an activity, such as the application, needs the
        // new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void cancel(Context context, String channel, String chargeType) {
        if (context == null) {
            return;
        }
        context.startActivity(chargeIntent(context, channel, chargeType));
    }

    @Override
    public void cancel(Context context, String channel, String chargeType, String option) {
        if (context == null) {
            return;
        }
        Intent intent = chargeIntent(context, channel, chargeType);
        intent.putExtra("option", option);
        context.startActivity(intent);
    }

    @Override
    public void cancelAll(Context context, String channel, String chargeType, int payType) {
        if (context == null) {
            return;
        }
        new ChargeCardDialog(context, channel, chargeType, payType, 0).showSafely();
    }
}
