/*
 * Turns an Alipay payment result into user feedback, app-wide events, a server notification and
 * tracking. A message with what == 1 carries the raw result string in obj, which AliPayResult
 * parses. Status "9000" is the success path; every other status is a failure, mapped to a
 * localized toast. The companion fields are shared by all instances and read while the message is
 * handled, so they hold whatever was last assigned before the result arrives. Any exception leads
 * to a generic system-error toast and a failure record with code "-9999", and super.handleMessage
 * runs in every case.
 */
package com.galleza.lovepiggy

import android.os.Handler
import android.os.Message

import com.quavatro.cyvozo.business.commercial.pay.model.PayCtrl

class AliPayHandler : Handler() {

    companion object {
        /**
         * Source label passed to ChargeTracker for both success and failure records; starts empty
         * until assigned.
         */
        var chargeSource = ""
        /**
         * Order id attached to the paid and result events and sent to PayCtrl as text; null until
         * assigned.
         */
        var orderId: String? = null
    }

    override fun handleMessage(msg: Message) {
        try {
            // Only what == 1 is handled; any other value skips straight to super.handleMessage.
            when (msg.what) {
                1 -> {

                    // 获取支付宝支付结果
                    val menu = AliPayResult(msg.obj as String?)
                    // Only the exact string "9000" takes the success branch; any other value,
                    // including an unlisted one, goes to the failure branch.
                    when (val resultStatus: String = menu.resultStatus) {
                        "9000" -> {
                            // 支付成功
                            ToastUtils.show(
                                AppContextUtils.getString(com.quavatro.cyvozo.R.string.charge_success)
                            )

                            // Three events are posted in a fixed order: paid (with channel "ali"
                            // and the order id), then channel, then a positive result.
                            val paidEvent = ChargePaidEvent()
                            paidEvent.payChannel = "ali"
                            paidEvent.orderId = orderId
                            EventDispatcher.getDefault()
                                .post(paidEvent)

                            val channelEvent =
                                PayChannelEvent()
                            channelEvent.payChannel = "ali"
                            EventDispatcher.getDefault()
                                .post(channelEvent)
                            EventDispatcher.getDefault()
                                .post(ChargeResultEvent(true,
                                    orderId
                                ))

                            // Subscribed with no callbacks, so the notification's outcome is not
                            // observed here.
                            PayCtrl.notifyPaymentStatus(
                                orderId.toString(), resultStatus,
                                menu.result
                            ).subscribe()

                            // Success is tracked with the label "alipay", while the posted events
                            // use "ali".
                            ChargeTracker.trackSuccess(chargeSource, "alipay")
                        }
                        else -> {
                            // The negative result event is posted for every non-success status,
                            // before the message lookup and whether or not a message is found.
                            EventDispatcher.getDefault()
                                .post(ChargeResultEvent(false, orderId))
                            // Stays null for statuses not listed below (for example "5000"), and
                            // in that case no toast is shown and nothing is tracked.
                            var info: String? = null
                            when (resultStatus) {
                                "8000" -> info = AppContextUtils.getString(
                                    com.quavatro.cyvozo.R.string.charge_alipay_confirming
                                )
                                "4000" -> {
                                    // 订单支付失败提示
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_alipay_pay_failure
                                    )
                                }
                                "6001" -> // 用户中途取消支付操作
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_user_cancel_pay
                                    )
                                "6000" -> // 支付宝系统正在升级
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_alipay_service_updating
                                    )
                                "6002" ->
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_user_cancel_pay
                                    )
                                "4001" -> // 3. 支付参数不正确
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_data_format_err
                                    )
                                "4003" -> // 4. 该用户绑定的支付宝账户被冻结或不允许支付
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_useraccount_freezed
                                    )
                                "4004" -> // 5、该用户已解除绑定
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_user_unbinded
                                    )
                                "4005" -> // 6、绑定失败或没有绑定
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_user_notbind_binderr
                                    )
                                "4006" -> // 7. 订单支付失败
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_order_pay_failure
                                    )
                                "4010" -> // 8、重新绑定账户
                                    info = AppContextUtils.getString(
                                        com.quavatro.cyvozo.R.string.charge_rebind_account
                                    )
                            }

                            // A status that has a message is shown and tracked together; the
                            // status string itself goes to the tracker as the error code.
                            if (info != null) {
                                ToastUtils.show(info)
                                // The channel label depends on the status: "8000" is tracked as
                                // "ali", and every other listed status as "alipay".
                                ChargeTracker.trackFailure(
                                    chargeSource, if (resultStatus == "8000") "ali" else "alipay", resultStatus,
                                    info
                                )
                            }
                        }
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            // This is nested in its own try so that a failure while reporting the first exception
            // cannot escape handleMessage.
            try {
                e.printStackTrace()
                ToastUtils.show(
                    AppContextUtils.getString(com.quavatro.cyvozo.R.string.charge_system_err)
                )
                // Uses a fixed code "-9999" and the label "ali", so these records can be told
                // apart from real Alipay statuses.
                ChargeTracker.trackFailure(
                    chargeSource, "ali", "-9999", "系统异常"
                )
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }

        // Runs after both the normal path and the exception path.
        super.handleMessage(msg)
    }
}
