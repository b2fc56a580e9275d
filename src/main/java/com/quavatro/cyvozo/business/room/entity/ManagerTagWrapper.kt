/*
 * Pairs a fixed ManagerTagModel with a mutable isSelect flag that can be toggled in place.
 */
package com.quavatro.cyvozo.business.room.entity

class ManagerTagWrapper(
        var isSelect: Boolean,
        val managerTagModel: ManagerTagModel) {
}
