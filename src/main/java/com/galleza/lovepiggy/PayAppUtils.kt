/*
 * Static helpers for payment screens. They check whether a package is installed, find a payment
 * option's list position by id or by amount, and detect whether Alipay can be launched.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo

import java.util.ArrayList

class PayAppUtils {

    companion object {

        /**
         * Returns false for a null context, a null package manager or list, or a null entry met
         * before a match is found.
         */
        fun isAppInstalled(context: Context?, packageName: String): Boolean {
            context ?: return false
            val pm = context.packageManager ?: return false
            val packages = pm.getInstalledPackages(0) ?: return false
            for (info in packages) {
                info ?: return false
                if (info.packageName == packageName) return true
            }
            return false
        }

        /**
         * Returns the index of the first entry whose id matches, or 0 when none matches, so "no
         * match" and "match at position 0" give the same result.
         */
        fun indexOfPaymentId(paymentInfoList: ArrayList<PaymentInfo>, id: Int): Int {
            paymentInfoList.forEach { paymentInfo ->
                if (id == paymentInfo.id) {
                    return paymentInfoList.indexOf(paymentInfo)
                }
            }
            return 0
        }

        /**
         * Same search by pay_money: with amounts [6, 30] and money 30 it returns 1, and with money
         * 12 it returns 0.
         */
        fun indexOfPayMoney(paymentInfoList: ArrayList<PaymentInfo>, money: Int): Int {
            paymentInfoList.forEach { paymentInfo ->
                if (money == paymentInfo.pay_money) {
                    return paymentInfoList.indexOf(paymentInfo)
                }
            }
            return 0
        }

        fun isAliPayInstalled(): Boolean {
            val pm = AppContextUtils.getPackageManager()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("alipays://")
            val resolveInfoList = pm.queryIntentActivities(
                intent,
                64
            )
            resolveInfoList?.let {
                if (it.size > 0) return true
            }
            val packages = pm.getInstalledPackages(0) ?: return false
            return packages.any { "com.eg.android.AlipayGphone" == it.packageName }
        }
    }
}
