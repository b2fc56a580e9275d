/*
 * Extends UserModel with the manager_tag object, which Gson parses into managerTag and leaves null
 * when absent.
 */
package com.quavatro.cyvozo.business.room.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.UserModel

data class RoomAdminModel(
        @SerializedName("manager_tag")
        var managerTag: ManagerTagModel? = null
) : UserModel()
