package com.galleza.lovepiggy;

import android.content.Context;

/**
 * Opens the recharge page. Looked up through the service registry (ServiceLocator and its other
 * names); ChargeServiceImpl is the default.
 */
public interface ChargeService {

    /**
     * @param from   where the page is opened from ("live", "mlive", "mess")
     * @param source what led there ("click_charge", "no_money")
     */
    void openCharge(Context context, String from, String source);
}
