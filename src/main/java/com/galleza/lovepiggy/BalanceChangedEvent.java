package com.galleza.lovepiggy;

/**
 * The user's balance changed (for example after a charge); views showing it refresh.
 */
public class BalanceChangedEvent {
}
