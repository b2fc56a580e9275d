package com.galleza.lovepiggy;

/**
 * EventBus event asking the bubble game panel to fetch its hammer count and diamond balance
 * again.
 */
public class BubbleRefreshEvent {
}
