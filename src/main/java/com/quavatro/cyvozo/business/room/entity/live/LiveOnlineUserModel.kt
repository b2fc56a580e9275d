/*
 * Extends UserModel with identity and manager_tag read by Gson; identity defaults to 0 and
 * managerTag to null when their keys are absent.
 */
package com.quavatro.cyvozo.business.room.entity.live

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.business.room.entity.ManagerTagModel
import com.quavatro.cyvozo.common.plugin.model.UserModel

data class LiveOnlineUserModel(
        @SerializedName("identity")
        var identity: Int? = 0,

        @SerializedName("manager_tag")
        var managerTag: ManagerTagModel? = null
) : UserModel()
