/*
 * Describes one recommended room: the user, an optional live id, a recommendation type and a flag
 * for whether to show it. Because it is Serializable, its user field must also be serializable for
 * serialization to succeed.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo
import java.io.Serializable

data class RecommendRoomModel(
    val user: SimpleUserInfo,
    val live_id: String?,
    val recommend_type: Int,
    val should_show: Boolean //该历史房间是否应该出现
) : ProguardKeep, Serializable {
    /**
     * These are the values that recommend_type is compared against.
     */
    companion object {
        const val RECOMMEND_TYPE_ONE = 1//关注主播
        const val RECOMMEND_TYPE_TWO = 2//偶像主播
        const val RECOMMEND_TYPE_THREE = 3//历史主播
    }
}
