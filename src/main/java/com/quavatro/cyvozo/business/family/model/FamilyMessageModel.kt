package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo

/**
 * @description  家族劳模加入消息model
 */
data class FamilyMessageModel(
    val msg_id: Int,
    val msg_type: Int,   //1 申请 2 离开
    var status: Int,     //1 未处理 2已操作 3自动作废
    var operate_type: Int,
    var operate_time: String,
    val create_time: String,
    var expire_time: String,
    val labor_info: LaborInfo,
    val labor_master_info: SimpleUserInfo
) : ProguardKeep
