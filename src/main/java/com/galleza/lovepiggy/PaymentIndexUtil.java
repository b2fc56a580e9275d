package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo;

import java.util.List;

/**
 * Finds the nobility card to select in the charge card dialog.
 */
public final class PaymentIndexUtil {

    private PaymentIndexUtil() {
    }

    /** The position of the card of num coins (level); the first card when none has it. */
    public static int indexOfLevel(List<PaymentInfo> payments, int level) {
        for (int i = 0; payments != null && i < payments.size(); i++) {
            if (payments.get(i) != null && payments.get(i).num == level) {
                return i;
            }
        }
        return 0;
    }
}
