package com.galleza.lovepiggy;

/**
 * Told the outcome of a charge made on the charge page.
 */
public interface ChargeCallback {
    void onChargeResult(boolean success, String orderId);
}
