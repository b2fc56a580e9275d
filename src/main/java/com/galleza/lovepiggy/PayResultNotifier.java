package com.galleza.lovepiggy;

import com.quavatro.cyvozo.user.account.BalanceManager;

/**
 * Tells the rest of the app that a payment ended: the balance is asked for again, and its
 * BalanceEvent reaches every page that shows it.
 */
public final class PayResultNotifier {

    public static final PayResultNotifier INSTANCE = new PayResultNotifier();

    private PayResultNotifier() {
    }

    public void notifyPayResult() {
        BalanceManager.getInstance().refreshBalance();
    }
}
