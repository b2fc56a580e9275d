package com.galleza.lovepiggy;

/**
 * The way the balance is shown (currency mode) changed.
 */
public class BalanceModeChangeEvent {
}
