package com.galleza.lovepiggy;

/**
 * A charge was paid through a pay channel ("ali", "wx"); orderId is the app's order.
 */
public class ChargePaidEvent {
    public String payChannel;
    public String orderId;
}
