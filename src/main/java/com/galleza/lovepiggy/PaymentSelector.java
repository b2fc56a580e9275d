package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;

import java.util.List;

/**
 * Picks the charge level selected when the charge page opens.
 */
public final class PaymentSelector {

    private PaymentSelector() {
    }

    /** The position of the level whose id is defaultId; the first level when none has it, -1 for no levels. */
    public static int selectDefault(List<PaymentInfo> payments, int defaultId) {
        if (payments == null || payments.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < payments.size(); i++) {
            PaymentInfo info = payments.get(i);
            if (info != null && info.id == defaultId) {
                return i;
            }
        }
        return 0;
    }
}
