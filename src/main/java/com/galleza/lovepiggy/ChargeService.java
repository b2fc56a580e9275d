package com.galleza.lovepiggy;

import android.content.Context;

/**
 * The charge (top-up) page as a service: screens that run short of balance open it through
 * {@link ServiceLocator}. The default implementation is {@link ChargeServiceImpl}.
 */
public interface ChargeService {

    /**
     * Opens the charge page.
     *
     * @param from  where the charge starts (the page's enter_type, e.g. "live", "mess")
     * @param click the action that led there (the page's charge_type, e.g. "click_charge")
     */
    void openCharge(Context context, String from, String click);

    /**
     * Buys the level of price yuan: shows the charge card sheet of pay type level (0 the diamond
     * cards) with the card of that price selected, whose confirm pays through the chosen channel.
     */
    void trackClick(Context context, String from, String click, int level, int price);
}
