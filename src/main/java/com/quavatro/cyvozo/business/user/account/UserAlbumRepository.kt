/*
 * Fetches a user's profile pictures: getAlbum wraps the user id in GetAlbumParam, sends it, and
 * returns a RequestCall whose result is read as GetAlbumResult.
 */
package com.quavatro.cyvozo.business.user.account

import com.galleza.lovepiggy.HttpAnnotations.RequestInfo
import com.galleza.lovepiggy.HttpClient
import com.galleza.lovepiggy.ModelType
import com.galleza.lovepiggy.RequestCall
import com.quavatro.cyvozo.business.user.album.model.result.GetAlbumResult
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

typealias GetAlbumResultM = ModelType<GetAlbumResult>

object UserAlbumRepository {

    @JvmStatic
    fun getAlbum(userId: Int): RequestCall<GetAlbumResultM> {
        return HttpClient.send(
            GetAlbumParam(userId),
            GetAlbumResultM(GetAlbumResult::class.java),
            null,
            0.toByte()
        )
    }

    // Unlike the union switch request, this one names the default URL builder and does not set
    // requireLogin in its annotation.
    @RequestInfo(
        url = "App/api/user/profile/get_pics",
        builder = InkeDefaultURLBuilder::class
    )
    internal class GetAlbumParam(
        val userid: Int
    ) : ParamEntity()
}
