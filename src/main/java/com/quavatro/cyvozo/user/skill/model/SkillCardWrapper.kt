/*
 * Pairs a user skill card with its configuration entry, plus placeholder and sort-mode flags and
 * an original index.
 */
package com.quavatro.cyvozo.user.skill.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class SkillCardWrapper(
    var skillCardUser: UserSkillCardModel?,
    var skillCardConfig: SkillCardConfigModel.Data?,
    var isPlaceHolder: Boolean = false,
    var isSortMode: Boolean = false,
    var originalIndex: Int = 0
) : ProguardKeep
