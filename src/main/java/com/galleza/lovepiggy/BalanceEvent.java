package com.galleza.lovepiggy;

/**
 * The balances of the current user as the server reported them (statistic/info): gold and silver
 * as text, points, black diamonds and gift points.
 */
public class BalanceEvent {

    public final String gold;
    public final String silver;
    public final int point;
    public final double blackDiamond;
    public final double giftPoint;

    public BalanceEvent(String gold, String silver, int point, double blackDiamond, double giftPoint) {
        this.gold = gold;
        this.silver = silver;
        this.point = point;
        this.blackDiamond = blackDiamond;
        this.giftPoint = giftPoint;
    }
}
