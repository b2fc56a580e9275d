/*
 * Handles the response to a welcome-text delete request. A success is ignored, and a failure shows
 * the server's message as an error toast.
 */
package com.quavatro.cyvozo.business.room.welcome

import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ResponseCallback
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class DeleteTextCallback : ResponseCallback<JsonModelParser<BaseModel>> {
    override fun onSuccess(bar: JsonModelParser<BaseModel>) {
        //Do nothing here
    }

    override fun onFail(code: Int, message: String) {
        ToastUtils.showError(message)
    }
}
