package com.galleza.lovepiggy;

/**
 * Account values after a gift was sent: gold and score as text ("-1" when not given), and the
 * count, price and balance (-1 when not given). The room posts these as BalanceEvent, the same
 * values under that name.
 */
public class isStacked {
    public final String gold;
    public final String score;
    public final int count;
    public final double price;
    public final double balance;

    public isStacked(String gold, String score, int count, double price, double balance) {
        this.gold = gold;
        this.score = score;
        this.count = count;
        this.price = price;
        this.balance = balance;
    }
}
