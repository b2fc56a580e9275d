package com.galleza.lovepiggy;

/**
 * The wallet changed; views showing the balance refresh it.
 */
public class WalletUpdateEvent {
}
