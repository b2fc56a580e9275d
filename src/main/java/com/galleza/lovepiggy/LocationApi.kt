package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.cyvozo.ReportLocationParam
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Sends the user's encoded coordinates to the server.
 */
object LocationApi {

    @ApiGroup("App")
    interface Service {
        @Headers("Content-Type:application/json; charset=utf-8")
        @POST("/api/user/location/report")
        suspend fun reportLocation(@Body param: ReportLocationParam): ApiBaseResult
    }

    /**
     * The server's answer; a failed request throws to the caller's handler.
     */
    suspend fun reportLocation(param: ReportLocationParam): ApiBaseResult? =
        ServiceCreator.instance.create(Service::class.java).reportLocation(param)
}
