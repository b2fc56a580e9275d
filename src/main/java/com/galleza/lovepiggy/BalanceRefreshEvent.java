package com.galleza.lovepiggy;

/**
 * Asks views that show the balance to fetch it again.
 */
public class BalanceRefreshEvent {
}
