/*
 * Three one-line suspend wrappers that pass their arguments to MusicOperaService and return its
 * result types unchanged.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.playlist.model.MicLeaveStatusModel
import com.quavatro.cyvozo.business.room.wish.model.WishSwitchModel

/**
 * Suspend calls behind MusicOperaViewModel. Each builds its MusicOperaService through
 * ApiServiceFactory and lets request errors propagate to the caller.
 */
object MusicOperaRepository {

    /**
     * liveId may be null and becomes the live_id query parameter; Retrofit leaves a null query
     * out.
     */
    suspend fun requestMicLeaveSwitch(liveId: String?): ApiDataResult<MicLeaveStatusModel> = ApiServiceFactory.create(MusicOperaService::class.java).requestMicLeaveSwitch(liveId)

    /**
     * Packs liveId and isAway into a MicLeaveSwitchParam sent as the JSON body; liveId is non-null
     * here, unlike the reads.
     */
    suspend fun setMicLeaveSwitch(liveId: String, isAway: Int): ApiBaseResult = ApiServiceFactory.create(MusicOperaService::class.java).setMicLeaveSwitch(MicLeaveSwitchParam(liveId, isAway))

    suspend fun requestWishSwitch(liveId: String?): ApiDataResult<WishSwitchModel> = ApiServiceFactory.create(MusicOperaService::class.java).requestWishSwitch(liveId)
}
