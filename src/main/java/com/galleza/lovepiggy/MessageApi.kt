/*
 * Declares one endpoint call that sends a peer id as peer_id and yields an ApiCall wrapping an
 * ApiDataResult of CanChatResultModel.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.imchat.model.CanChatResultModel

@ServiceDomain(domain = "App")
interface MessageApi {
    @RequestPath(path = "/api/v2/message/check_send")
    fun checkSend(@RequestParam(name = "peer_id") peerId: Int): ApiCall<ApiDataResult<CanChatResultModel>>
}
