package com.galleza.lovepiggy;

/**
 * The pay channel ("ali", "wx") a charge was paid through.
 */
public class PayChannelEvent {
    public String payChannel;
}
