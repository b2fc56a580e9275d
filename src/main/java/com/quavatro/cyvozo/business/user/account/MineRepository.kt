/*
 * Fetches the union switch configuration: getUnionSwitchConfig sends an empty
 * UnionSwitchConfigParam and reads the reply with a JsonModelParser for UnionSwitchModel.
 */
package com.quavatro.cyvozo.business.user.account

import com.galleza.lovepiggy.HttpAnnotations.RequestInfo
import com.galleza.lovepiggy.HttpClient
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.RequestCall
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * The alias lets the parser be built with constructor syntax in the send call.
 */
typealias UnionSwitchConfigResult = JsonModelParser<UnionSwitchModel>

object MineRepository {

    @JvmStatic
    fun getUnionSwitchConfig(): RequestCall<JsonModelParser<UnionSwitchModel>> {
        return HttpClient.send(UnionSwitchConfigParam(), UnionSwitchConfigResult(UnionSwitchModel::class.java), null, 0.toByte())
    }

    // This request requires login, and the parameter carries no fields of its own.
    @RequestInfo(
        builder = InkeURLBuilder::class,
        url = "App/api/room/manage_situation/is_have_live",
        requireLogin = true
    )
    internal class UnionSwitchConfigParam : ParamEntity()
}
