/*
 * Success consumer for the recommend-room action request that accepts the result without changing
 * any state.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import com.galleza.lovepiggy.ValueConsumer
import com.quavatro.android.network.ApiBaseResult

internal object RecommendRoomResultHandler : ValueConsumer<ApiBaseResult> {

    override fun accept(t: ApiBaseResult) = onResult(t)

    private fun onResult(result: ApiBaseResult) {

    }
}
