/*
 * Holds one sign-in day cell: its state code, a name and a count. State defaults to 3 and count to
 * 0.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

data class SignInGiftModel(
    //state为1表示存在可以连续签到的记录
    //state为2表示最后一天为补签，若补签了不算连续签到
    //state为3表示当天新增的签到
    //state为4表示最终未签到，不得奖，不影响不得是否是连续签到
    var state: Int = 3,
    var name: String? = null,
    var count: Int = 0) : ProguardKeep, Serializable
