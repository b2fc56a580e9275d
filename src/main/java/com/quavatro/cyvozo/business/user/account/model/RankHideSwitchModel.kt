/*
 * Holds opt/value switch entries and looks up a value by opt.
 */
package com.quavatro.cyvozo.business.user.account.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

class RankHideSwitchModel : BaseModel() {

    var list: ArrayList<ConfigModel>? = null

    /**
     * Returns the first matching entry's value; a null or empty list, or no match, gives 0.
     */
    fun getSwitchValue(opt: String): Int {
        if (!list.isNullOrEmpty()) {
            list?.let {
                for (i in it) {
                    if (i.opt == opt) {
                        return i.value
                    }
                }
            }
        }
        return 0
    }

    inner class ConfigModel{
        var opt:String? = null
        var value:Int = 0
    }
}
