package com.quavatro.cyvozo.business.imchat.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * File describe: 该用户是否能聊天结果Model
 */
data class CanChatResultModel(
    var can_send: Boolean): ProguardKeep
