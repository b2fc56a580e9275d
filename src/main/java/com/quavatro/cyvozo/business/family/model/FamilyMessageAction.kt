package com.quavatro.cyvozo.business.family.model

/**
 * Comment: 家族消息的操作
 */
enum class FamilyMessageAction(val code: Int) {

    /**
     * 同意
     */
    ACCEPT(1),

    /**
     * 拒绝
     */
    REJECT(2)
}
