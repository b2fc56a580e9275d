/*
 * Gson-mapped response holding the integer flags read from the "super" and "log_flag" keys.
 */
package com.quavatro.cyvozo.business.superadmin.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class SuperAdmin : BaseModel() {

    @SerializedName("super")
    var isSuper: Int = 0

    @SerializedName("log_flag")
    var log_flag: Int = 0
}
