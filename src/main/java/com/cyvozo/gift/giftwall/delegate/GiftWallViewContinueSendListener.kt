/*
 * Reacts to the combo send view. Each combo tap sends the gift with mode 2. When the combo ends,
 * the view is hidden and the bottom bar's send state is reset to 0. After that, the end is
 * reported to the builder's callback with the gift id and the wall's comboCode.
 */
package com.cyvozo.gift.giftwall.delegate

import android.view.View
import com.cyvozo.gift.R
import com.cyvozo.gift.giftwall.bottom.BottomView
import com.cyvozo.gift.giftwall.bottom.ContinueSendView
import com.cyvozo.gift.giftwall.delegate.model.GiftModel
import com.cyvozo.gift.giftwall.delegate.model.req.ReqContinueGiftEndParam
import com.quavatro.cyvozo.logger.IKLog

/**
 * [GiftWallView]中实现[ContinueSendView.OnContinueSendListener]接口的类
 */
class GiftWallViewContinueSendListener internal constructor(private val giftWallView: GiftWallView) :
    ContinueSendView.OnContinueSendListener {
    override fun onFinish() {
        giftWallView.run {
            findViewById<ContinueSendView>(R.id.giftWallContinueSendView).visibility = View.GONE
            findViewById<BottomView>(R.id.giftWallBottomView).setSendState(0)

                // Runs after the UI reset, so the UI is restored even when no end event can be
                // reported.
                finishContinueSend()
        }
    }

    override fun onSend(giftModel: GiftModel?) {
        // Mode 2 marks a combo send; the bottom listener uses only 0 or 1.
        giftWallView.sendGift(giftModel, 2)
    }

    //连送结束
    fun finishContinueSend() {
        giftWallView.run {
            // The report is made only when both a callback and a selected gift exist; otherwise
            // the combo ends silently.
            builder?.callback?.also {
                selectedModel?.also {
                    ReqContinueGiftEndParam().also {
                        selectedModel?.also { g ->
                            it.gift_id = g.id
                            // comboCode is read from GiftWallView, so it must still hold the
                            // finished combo's code when this runs.
                            it.combo_code = comboCode
                            builder?.callback?.onContinueSendEnd(it)
                            IKLog.d("连送结束：mLastSendGiftModel：${it.gift_id}--->${selectedModel?.name}")
                        }
                    }
                }
            }
        }
    }
}
