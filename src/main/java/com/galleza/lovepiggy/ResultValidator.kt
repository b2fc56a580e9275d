/*
 * Acts as an Rx map step that throws ApiException for a null or unsuccessful ApiBaseResult and
 * otherwise returns the result unchanged.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiException
import io.reactivex.functions.Function

object ResultValidator : Function<ApiBaseResult, ApiBaseResult> {
    @Throws(ApiException::class)
    override fun apply(o: ApiBaseResult): ApiBaseResult = validate(o)

    @Throws(ApiException::class)
    fun validate(result: ApiBaseResult?): ApiBaseResult {
        if (result == null || !result.success()) {
            // A null result yields code -1 and the fallback message.
            val code = result?.code ?: -1
            throw ApiException(code, result?.message ?: "服务器错误")
        }
        return result
    }
}
