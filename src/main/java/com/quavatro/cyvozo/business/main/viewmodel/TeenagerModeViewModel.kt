/*
 * Validates teenager-mode password input and sends the requests that open, change or close
 * teenager mode, reporting progress through LiveData. The type field decides which check
 * checkComplete runs on mFirstPassword and mSecondPassword, and each check posts a TYPE_ constant
 * to mCheckPassWord. Closing takes two requests: closeTeenagerMode verifies the old password, and
 * on a match calls changeTeenagerModeStatus with an empty password, whose success sets
 * mTeenagerModeStatus to 2, while a non-empty password sets it to 1. The loading flag is raised
 * before each request and lowered when it finishes, except when the first close step hands over to
 * the second.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.ErrorHandler
import com.galleza.lovepiggy.ModelResult
import com.galleza.lovepiggy.TeenagerModeRepository
import com.galleza.lovepiggy.ViewModelHost
import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeChildPsw
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog

class TeenagerModeViewModel(item: ViewModelHost) : BaseViewModel(item) {

    companion object {
        const val TEENAGER_PASSWORD_LENGTH = 4
        const val TYPE_NO_SAME_PASSWORD = 1
        const val TYPE_SOMEONE_NOT_ENOUGH_PASSWORD = 2
        const val TYPE_ENOUGH_PASSWORD = 3
        const val TYPE_PASSWORD_IS_ERROR = 4
    }

    /**
     * Selects the check in checkComplete: 1 compares two entries for opening, 2 checks one entry
     * for closing, and any other value makes checkComplete return false.
     */
    var type = 1

    private val _mLoadingVisible = MutableLiveData<Boolean>()
    val mLoadingVisible: LiveData<Boolean>
        get() = _mLoadingVisible

    /**
     * Receives one of the TYPE_ constants after each check or after a rejected close password.
     */
    private val _mCheckPassWord = MutableLiveData<Int>()
    val mCheckPassWord: LiveData<Int>
        get() = _mCheckPassWord

    val mFirstPassword = MutableLiveData<String>()
    val mSecondPassword = MutableLiveData<String>()

    /**
     * Set to 1 after a successful open or password change and to 2 after a successful close.
     */
    private val _mTeenagerModeStatus = MutableLiveData<Int>()
    val mTeenagerModeStatus: LiveData<Int>
        get() = _mTeenagerModeStatus


    fun checkComplete(strict: Boolean = false): Boolean {
        return when (type) {
            1 -> {
                teenagerOpenPwdCheck(strict)
            }
            2 -> {
                teenagerClosePwdCheck()
            }
            else -> false
        }
    }

    /**
     * 输入关闭青少年模式监护密码
     * @return 是否通过校验
     */
    private fun teenagerClosePwdCheck(): Boolean {
        // Elvis binds tighter than <, so a null value is compared as length 0.
        return if (mFirstPassword.value.isNullOrEmpty() || mFirstPassword.value?.length ?: 0 < TEENAGER_PASSWORD_LENGTH) {
            _mCheckPassWord.value = TYPE_SOMEONE_NOT_ENOUGH_PASSWORD
            false
        } else {
            // Only an exact length of 4 posts TYPE_ENOUGH_PASSWORD; a longer entry such as "12345"
            // still returns true but posts nothing.
            if (mFirstPassword.value?.length ?: 0 == TEENAGER_PASSWORD_LENGTH) {
                _mCheckPassWord.value = TYPE_ENOUGH_PASSWORD
            }
            true
        }
    }

    /**
     * 输入开启青少年模式密码
     * @return 是否通过校验
     */
    private fun teenagerOpenPwdCheck(strict: Boolean = false): Boolean {
        return if (mFirstPassword.value.isNullOrEmpty() || mSecondPassword.value.isNullOrEmpty() ||
                mFirstPassword.value?.length ?: 0 < TEENAGER_PASSWORD_LENGTH ||
                mSecondPassword.value?.length ?: 0 < TEENAGER_PASSWORD_LENGTH) {
            _mCheckPassWord.value = TYPE_SOMEONE_NOT_ENOUGH_PASSWORD
            false
        } else if (mFirstPassword.value != mSecondPassword.value && strict) {
            _mCheckPassWord.value = TYPE_NO_SAME_PASSWORD
            false
        } else {
            if (mFirstPassword.value?.length ?: 0 == TEENAGER_PASSWORD_LENGTH &&
                    mSecondPassword.value?.length ?: 0 == TEENAGER_PASSWORD_LENGTH) {
                _mCheckPassWord.value = TYPE_ENOUGH_PASSWORD
            }
            true
        }
    }

    /**
     * 开启青少年模式/修改密码/关闭青少年模式
     * @param password, 密码，如果为空,则做关闭青少年保护模式的操作
     */
    fun changeTeenagerModeStatus(password: String) {
        // The strict check follows the current type, not the password argument, so in the close
        // flow with type 2 it validates the old password held in mFirstPassword.
        if (!checkComplete(true)) return
        _mLoadingVisible.value = true
        mSubscription.add(
                TeenagerModeRepository.postOpenTeenagerMode(password)?.subscribe({ handleResult(it, password) }, { handleError(it) })
        )
    }

    private fun handleResult(marks: ModelResult<BaseModel>?, password: String) {
        if (marks?.hasResult == true) {
            if (marks.data.isSuccess) {
                // An empty password marks a close; anything else marks an open or a password
                // change.
                if (password.isEmpty()) {
                    _mTeenagerModeStatus.value = 2
                } else {
                    _mTeenagerModeStatus.value = 1
                }
            } else {
                ErrorHandler.handle(marks.error)
            }
        } else {
            ErrorHandler.handle(marks?.error)
        }
        // Reached on every result path, so loading is cleared whether the call succeeded or
        // failed.
        _mLoadingVisible.value = false
    }

    private fun handleError(e: Throwable?) {
        _mLoadingVisible.value = false
        IKLog.d("teenager mode postOpenTeenagerMode", e)
    }

    /**
     * 关闭青少年模式，第一步验证原密码
     *
     */
    fun closeTeenagerMode(password: String) {
        _mLoadingVisible.value = true
        mSubscription.add(
                TeenagerModeRepository.postCloseTeenagerMode(password)?.subscribe({ handleCloseResult(it) }, { handleCloseError(it) })
        )
    }

    private fun handleCloseResult(marks: ModelResult<JudgeChildPsw>?) {
        if (marks?.hasResult == true) {
            if (marks.data.isSuccess) {
                when {
                    // Loading stays set here; the second request started by
                    // changeTeenagerModeStatus clears it when it completes.
                    marks.data.equal == 1 -> {
                        changeTeenagerModeStatus("")
                    }
                    marks.data.equal == 0 -> {
                        _mLoadingVisible.value = false
                        _mCheckPassWord.value = TYPE_PASSWORD_IS_ERROR
                    }
                    else -> {
                        // Any equal value other than 0 or 1 is only logged.
                        _mLoadingVisible.value = false
                        IKLog.d("teenager mode closeTeenagerMode", marks.data.toString())
                    }
                }
            } else {
                _mLoadingVisible.value = false
                ErrorHandler.handle(marks.error)
            }
        } else {
            _mLoadingVisible.value = false
            ErrorHandler.handle(marks?.error)
        }
    }

    private fun handleCloseError(e: Throwable?) {
        _mLoadingVisible.value = false
        IKLog.d("teenager mode postCloseTeenagerMode", e)
    }

}
