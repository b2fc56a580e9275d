package com.galleza.lovepiggy;

/**
 * Page call "redeemDiamonds": the outcome of a diamond redeem made in the page; result 1 is a
 * success (as in the other page results).
 */
public class RedeemDiamondModel {
    public RedeemData data;

    public static class RedeemData {
        public int result;

        public boolean success() {
            return result == 1;
        }
    }
}
