package com.galleza.lovepiggy;

/**
 * The room's gift board totals: all gifts (bill_total) and the sender's (sender_total).
 */
public class BillBoardEntity {
    public final int billTotal;
    public final int senderTotal;

    public BillBoardEntity(int billTotal, int senderTotal) {
        this.billTotal = billTotal;
        this.senderTotal = senderTotal;
    }
}
