package com.galleza.lovepiggy;

/**
 * Posted after a page reports a successful diamond redeem.
 */
public class RedeemDiamondSuccessEvent {
}
