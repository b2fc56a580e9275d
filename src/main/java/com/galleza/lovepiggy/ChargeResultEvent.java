package com.galleza.lovepiggy;

/**
 * How a charge ended on the device: success, and the app's order id.
 */
public class ChargeResultEvent {
    public final boolean success;
    public final String orderId;

    public ChargeResultEvent(boolean success, String orderId) {
        this.success = success;
        this.orderId = orderId;
    }
}
