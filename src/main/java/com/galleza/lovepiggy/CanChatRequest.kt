/*
 * Asks the chat API whether chatting is allowed for a given position, and returns a call whose
 * response is passed through ResponseTransformer.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.imchat.model.CanChatResultModel

/**
 * 调接口，获取是否可以聊天*/
object CanChatRequest {
    @JvmStatic
    fun fetchCanChat(position: Int): ApiCall<ApiDataResult<CanChatResultModel?>> {
        return ApiServiceFactory.create(ChatApiService::class.java).canChat(position)
                .transform(ResponseTransformer())
    }
}
