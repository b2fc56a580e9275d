/*
 * Logs every Throwable it receives at debug level under the applySkill tag. It serves as the error
 * callback for SkillDialogViewModel's request.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import com.galleza.lovepiggy.ResultCallback
import com.quavatro.cyvozo.logger.IKLog

internal object SkillDialogErrorHandler : ResultCallback<Throwable> {
    override fun call(throwable: Throwable) {
        logError(throwable)
    }

    private fun logError(error: Throwable) {
        IKLog.d("SkillEditViewModel.applySkill", error.toString())
    }
}
