/*
 * Holds a bill total and a sender total, both set once in the constructor.
 */
package com.galleza.lovepiggy;

public class BillSummary {
    private int bill_total;
    private int sender_total;

    public BillSummary(int billTotal, int senderTotal) {
        bill_total = billTotal;
        sender_total = senderTotal;
    }
}
