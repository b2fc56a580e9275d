/*
 * Groups three nullable RankItemModel lists and a declare string; every field defaults to null
 * when omitted.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class PkRankListModel(
    var rank: ArrayList<RankItemModel>? = null,//围观榜
    var contributeList: ArrayList<RankItemModel>? = null,//贡献榜
    var charmingList: ArrayList<RankItemModel>? = null,//表演榜
    var declare: String? = null
) : BaseModel()
