package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeChildPsw
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.user.safety.model.JudgeChildPswParam
import com.quavatro.cyvozo.user.safety.model.OpenTeenagerModeParam
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

/**
 * Teenager mode requests (App/api/user/kid_lock/...). Answers arrive on the main thread.
 */
object TeenagerModeRepository {

    /**
     * Sets the teenager mode password; an empty password turns teenager mode off.
     */
    fun postOpenTeenagerMode(password: String): Observable<ModelResult<BaseModel>>? {
        val param = OpenTeenagerModeParam().apply { passwd = password }
        return HttpRequester.post(param, ModelResult(BaseModel::class.java), null, 0)
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Checks the password against the lock before teenager mode is turned off.
     */
    fun postCloseTeenagerMode(password: String): Observable<ModelResult<JudgeChildPsw>>? {
        val param = JudgeChildPswParam().apply { passwd = password }
        return HttpRequester.post(param, ModelResult(JudgeChildPsw::class.java), null, 0)
            .observeOn(AndroidSchedulers.mainThread())
    }
}
