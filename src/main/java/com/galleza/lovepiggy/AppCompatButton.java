package com.galleza.lovepiggy;

import android.content.Context;

/**
 * The recharge service: opens the charge page. It is looked up through {@link ServiceDirectory}
 * under this class; {@link getListMenuView} registers the implementation.
 */
public interface AppCompatButton {

    /**
     * Opens the charge page; channel is the entry ("live", "cp_gift" ...) and chargeType what
     * led to it ("click_charge", "no_money" ...).
     */
    void cancel(Context context, String channel, String chargeType);

    /**
     * Shows the charge card sheet (ChargeCardDialog) over the page context; payType 1 is the
     * nobility cards, 0 the diamond cards.
     */
    void cancelAll(Context context, String channel, String chargeType, int payType);

    /**
     * As {@link #cancel(Context, String, String)}, with the option of the link that asked for the
     * charge page passed on to it ("option").
     */
    void cancel(Context context, String channel, String chargeType, String option);
}
