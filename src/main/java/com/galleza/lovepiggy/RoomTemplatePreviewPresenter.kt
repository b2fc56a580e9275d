/*
 * Requests a switch of a room's mode and passes the result, observed on the main thread, to the
 * callback as a success boolean. When the error code is 711, the server's message is also shown as
 * a toast. A null callback or a null result drops the response silently.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.template.model.RoomTemplatePreviewModel

class RoomTemplatePreviewPresenter(private val adapter: SwitchModeContract.Callback?) {

    private val model = RoomTemplatePreviewModel()

    fun requestPreview(roomId: String, roomType: Int) {
        model.requestSwitchMode(roomId, roomType).observeOn(Schedulers.mainThread()).subscribe { resultModel ->
            this@RoomTemplatePreviewPresenter.handle(resultModel)
        }

    }

    private fun handle(result: ResponseModel<*>?) {
        adapter ?: return
        result ?: return
        // Only code 711 gets a toast; the callback still receives the success flag afterwards.
        if (result.errorCode == 711) {
            ToastUtils.show(result.errorMsg)
        }
        adapter.onSwitchResult(result.success)
    }

}
