/*
 * Drives the login screen: login passes a credential set to a QQ, WeChat or fast-phone request
 * through LoginRepository, and each outcome is published through LiveData fields the screen
 * observes. A successful response is stored in UserSession by saveLoginType and checked against a
 * locally computed signature in onLoginSuccess. It is then followed by loadUserInfo, whose result
 * handleUserInfo turns into either a profile-setup value or a room decision. Failures post a
 * (code, message, response) triple to loginError, and exceptions in each coroutine go to a
 * per-path handler. The user-info subscription is held in retryHelper until onCleared.
 */
package com.quavatro.cyvozo.business.login.viewmodel

import android.app.Application
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import com.galleza.lovepiggy.ConfigStore
import com.galleza.lovepiggy.JsonModelResponse
import com.galleza.lovepiggy.LinkMeProcessor
import com.galleza.lovepiggy.LoginCredentials
import com.galleza.lovepiggy.LoginReporter
import com.galleza.lovepiggy.LoginRepository
import com.galleza.lovepiggy.ObjectFormatter
import com.galleza.lovepiggy.PhoneNumberFormatter
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.Session
import com.galleza.lovepiggy.SessionCleaner
import com.galleza.lovepiggy.TrackingUtils
import com.galleza.lovepiggy.UserIdentity
import com.galleza.lovepiggy.UserInfoCallback
import com.galleza.lovepiggy.UserSession
import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.business.login.model.manager.LoginDataManager
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.entity.account.LoginResultModel
import com.quavatro.cyvozo.entity.account.LoginTypeModel
import com.quavatro.cyvozo.logger.IKLog
import com.tencent.bugly.crashreport.CrashReport
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class SelectLoginViewModel(application: Application) : AndroidViewModel(application) {
    private val retryHelper = RetryHelper()

    private val privacySelectKey = "login_privacy_select"
    /**
     * Login entry tag, sent with every report from reportLogin and with QQ failure reports; it
     * stays empty until the screen assigns it.
     */
    var source = ""

    /**
     * Set true only by loginByQQ; it is set back to false by the QQ path, its exception handler
     * and handleUserInfo.
     */
    private val loadingEvent = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> = loadingEvent

    /**
     * Failure as (error code, message, raw response or null). Code -1 means no response or an
     * exception on the QQ and WeChat paths, and 10001 means a null response or exception on the
     * fast-phone path.
     */
    private val loginErrorData = MutableLiveData<Triple<Int, String, LoginResultModel?>>()
    val loginError: LiveData<Triple<Int, String, LoginResultModel?>> = loginErrorData

    private val loginSuccessData = MutableLiveData<LoginResultModel>()
    val loginSuccess: LiveData<LoginResultModel> = loginSuccessData

    /**
     * Receives the QQ response when it is marked as a new device and carries a phone number.
     */
    private val bindPhoneData = MutableLiveData<LoginResultModel>()
    val bindPhone: LiveData<LoginResultModel> = bindPhoneData

    private val openBindPhoneData = MutableLiveData<Boolean>()
    val openBindPhone: LiveData<Boolean> = openBindPhoneData

    private val setupProfileData = MutableLiveData<Int>()
    val setupProfile: LiveData<Int> = setupProfileData

    /**
     * Post-login room decision: (first live, true, false) after a room fetch, (null, true, true)
     * when no link is pending, and null when the user is not logged in or the fetch throws.
     */
    private val roomData = MutableLiveData<Triple<LiveModel?, Boolean, Boolean>>()
    val room: LiveData<Triple<LiveModel?, Boolean, Boolean>> = roomData

    /**
     * Starts unchecked, so observers get false before setPrivacy is ever called.
     */
    private val privacyData = MutableLiveData<Boolean>().apply {
        value = false
    }
    val privacy: LiveData<Boolean> = privacyData

    fun setPrivacy(checked: Boolean) {
        privacyData.value = checked
    }

    private fun loginByQQ(openId: String, token: String) {
        loadingEvent.value = true
        viewModelScope.launch(QqExceptionHandler(this)) {
            // A fresh timestamp and nonce are taken for each attempt and sent with the QQ open id
            // and token.
            val timestamp = Session.timestamp()
            val nonce = Session.nonce()
            val result =
                LoginRepository.loginQQ("qq", openId, token, timestamp, nonce)
            if (result != null && result.isSuccess()) {
                saveLoginType(result, "login_type_qq")
                reportLogin("qq", 0, "", result.first_login)
                onLoginSuccess(result)
            } else {
                // A null response maps to code -1 and an empty message, so the failure report and
                // loginError still get values.
                val error = result?.dm_error ?: -1
                val message = result?.error_msg ?: ""
                LoginReporter.reportFail("qq", 0, error, message, source)
                IKLog.d("login --- by qq", "error: $error, msg: ${result?.error_msg ?: "null"}")
                // Code 1403 sends the raw response to loginSuccess instead of calling
                // onLoginSuccess, so no signature check or user-info load happens.
                if (result?.dm_error == 1403) {
                    loginSuccessData.value = result
                    // the loading state is cleared before leaving this path
                    loadingEvent.value = false
                    return@launch
                }
                // Only a new-device response with a phone goes to bindPhone. A phone shorter than
                // 7 characters is still forwarded, but first posted to Bugly as a caught exception
                // with the model dump. loginError is set afterwards in all these cases.
                if (result?.is_new_device == true) {
                    if (result.phone != null) {
                        if (result.phone.length < 7) {
                            val info =
                                "tel num is not illegal , LoginResultModel : ${ObjectFormatter.format(result)}" +
                                    "  uid :${result.uid} phone :${result.phone}"
                            CrashReport.postCatchedException(IllegalArgumentException(info))
                        }
                        bindPhoneData.value = result
                    }
                }

                loginErrorData.value = Triple(error, result?.error_msg ?: "", result)
            }
            loadingEvent.value = false
        }
    }

    /**
     * Unlike QQ, this path never touches the loading flag, and a null result is treated as error
     * 10001 with no response attached.
     */
    private fun loginByFastPhone(token: String) {
        viewModelScope.launch(FastPhoneExceptionHandler(this)) {
            val result = LoginRepository.loginFastPhone(token)
            if (result == null) {
                IKLog.d("fast login failed")
                reportLogin("shanyan", 10001, "", false)
                loginErrorData.value = Triple(10001, "", null)
            } else if (result.isSuccess()) {
                IKLog.d("fast login success")
                reportLogin(
                    "shanyan",
                    0,
                    "",
                    result.first_login
                )
                saveLoginType(result, "login_type_fast_phone")
                // On a first login the user info is loaded directly, which skips onLoginSuccess
                // and its signature check; otherwise the normal success flow runs.
                if ("login_type_fast_phone" == "login_type_fast_phone" && result.first_login) {
                    loadUserInfo("login_type_fast_phone")
                } else {
                    onLoginSuccess(result)
                }
            } else {
                IKLog.d(
                    "login --- by fast login",
                    "error: ${result.dm_error}, msg: ${result.error_msg ?: "null"}"
                )
                reportLogin(
                    "shanyan",
                    result.dm_error,
                    result.error_msg,
                    false
                )
                loginErrorData.value = Triple(result.dm_error, result.error_msg, result)
            }
        }
    }

    /**
     * Unlike QQ, this path sends no failure report and does not change the loading flag; code 1403
     * also goes to loginSuccess with the raw response.
     */
    private fun loginByWeChat(param: WeChatLoginParam) {
        // A thrown exception is logged and posted as error -1.
        viewModelScope.launch(WeChatExceptionHandler()) {
            val result = LoginRepository.loginWeChat(param)
            if (result != null && result.isSuccess()) {
                saveLoginType(result, "login_type_wx")
                reportLogin("weixin", 0, "", result.first_login)
                onLoginSuccess(result)
            } else {
                val error = result?.dm_error ?: -1
                IKLog.d(
                    "login --- by wechat",
                    "error: $error, msg: ${result?.error_msg ?: "null"}"
                )
                if (error == 1403) {
                    loginSuccessData.value = result
                } else {
                    val code = result?.dm_error ?: -1
                    val message = result?.error_msg ?: ""
                    loginErrorData.value = Triple(code, message, result)
                }
            }
        }
    }

    /**
     * Clears the pending link before fetching, so a later handleUserInfo sees no link. Lives [a,
     * b] give (a, true, false), while a null or empty list gives (null, true, false).
     */
    private fun getFirstGotoRoomInfo() {
        viewModelScope.launch(
            FirstRoomExceptionHandler(
                this
            )
        ) {
            LinkMeProcessor.currentLink = ""
            val result = LoginRepository.fetchFirstRoom()
            roomData.value =
                if (result != null && result.lives != null && result.lives.isNotEmpty()) {
                    Triple(result.lives[0], true, false)
                } else {
                    Triple(null, true, false)
                }
            IKLog.d(
                "login --- getFirstGotoRoomInfo",
                "是否执行进房策略: ${roomData.value != null}, live_id: ${roomData.value ?: "null"}"
            )
        }
    }

    /**
     * Routes by type string, and null credential fields become empty strings. Any other type,
     * including login_type_phone, does nothing.
     */
    fun login(credentials: LoginCredentials, type: String) {
        when (type) {
            "login_type_fast_phone" -> {
                val token = credentials.fastPhoneToken ?: ""
                loginByFastPhone(token)
            }
            "login_type_wx" -> {
                val param = WeChatLoginParam(
                    credentials.wxOpenId ?: "",
                    credentials.wxUnionId ?: "",
                    credentials.wxAccessToken ?: ""
                )
                loginByWeChat(param)
            }
            "login_type_qq" -> {
                val openId = credentials.qqOpenId ?: ""
                val token = credentials.qqToken ?: ""
                loginByQQ(openId, token)
            }
            else -> {
            }
        }
    }

    /**
     * first becomes 1 or 0; a first QQ login, for example, reports ("qq", 1, 0, "", source, source
     * id), with the source id taken from LoginDialogActivity.
     */
    private fun reportLogin(type: String, code: Int, message: String, first: Boolean) {
        LoginReporter.report(
            type,
            if (first) 1 else 0,
            code,
            message,
            source,
            LoginDialogActivity.getSourceId().toString()
        )
    }

    /**
     * Returns silently, posting nothing, when the session is invalid or uid is 0. Only
     * login_type_fast_phone and login_type_phone count as phone logins, and that flag decides what
     * handleUserInfo posts.
     */
    fun loadUserInfo(loginType: String) {
        if (!UserSession.current().isSessionValid()) {
            return
        }
        if (UserSession.current().uid == 0) {
            return
        }
        val isPhoneLogin =
            loginType == "login_type_fast_phone" || loginType == "login_type_phone"
        val callback = object : UserInfoCallback<JsonModelResponse<UserResultModel>>() {
            override fun onSuccess(response: JsonModelResponse<UserResultModel>?) {
                // A null response or model is ignored, so no LiveData changes in that case.
                val userResult = response?.getModel()
                if (userResult != null) {
                    handleUserInfo(userResult, loginType, isPhoneLogin)
                }
            }

            override fun onFail(code: Int, message: String) {
                IKLog.d(
                    "login --- loadUserInfo",
                    "loginType: $loginType, code: $code, message: $message"
                )
                // Failures surface as loginError with no response attached.
                loginErrorData.value = Triple(code, message, null)
            }
        }
        val session = UserSession.current()
        val uid = session.uid
        // The subscription is kept in retryHelper so onCleared can clear it together with the
        // ViewModel.
        val resource =
            UserInfoCtrl.getUserInfo(callback, uid).subscribe()
        retryHelper.add(resource)
    }

    /**
     * Stores the user, stops loading, then picks one outcome. A logged-in phone login sets
     * setupProfile to open_setup_profile, or 0 without a login result. Any other logged-in login
     * fetches a room when a link is pending, and otherwise sets room to (null, true, true). When
     * not logged in, room is set to null.
     */
    private fun handleUserInfo(userResult: UserResultModel, loginType: String, isPhoneLogin: Boolean) {
        UserSession.current().setUser(userResult.user)
        loadingEvent.value = false

        IKLog.d(
            "login --- loadUserInfo",
            "loginType: $loginType, loginResult: ${UserSession.current().loginResult}"
        )

        if (isPhoneLogin && UserSession.current().isLoggedIn()) {
            setupProfileData.value =
                UserSession.current().loginResult?.open_setup_profile ?: 0

        } else if (!isPhoneLogin && UserSession.current().isLoggedIn()) {
            if (LinkMeProcessor.currentLink.isNotEmpty()) {
                IKLog.d(
                    "SelectLoginViewModel.loadUserInfo",
                    "LinkedMeProcessor.link is not empty: ${LinkMeProcessor.currentLink}"
                )
                getFirstGotoRoomInfo()
            } else {
                IKLog.d("SelectLoginViewModel.loadUserInfo", "LinkedMeProcessor.link is empty")

                roomData.value = Triple(null, true, true)
            }
        } else {
            roomData.value = null
        }
    }

    /**
     * Stores the type and response in the session. SessionCleaner.clear(0) runs on every
     * successful login, before onLoginSuccess.
     */
    private fun saveLoginType(result: LoginResultModel, type: String) {
        UserSession.current().setLoginType(LoginTypeModel(type))
        UserSession.current().setLoginResult(result)
        SessionCleaner.clear(0)
    }

    /**
     * The signed string is built from the session's current token and uid, and every caller runs
     * saveLoginType first. Token t and uid 42 give IKLOGIN#SALT_PREFIX#t#42#SALT_SUFFIX, which
     * UserIdentity.sign turns into the value compared with result.secret.
     */
    private fun onLoginSuccess(result: LoginResultModel) {
        val phone = result.phone
        val secret = result.secret

        val sign = "IKLOGIN#SALT_PREFIX#${UserSession.current().token}#${UserSession.current().uid}#SALT_SUFFIX"
        val serverSign = UserIdentity.sign(sign)

        // the login only goes on when the returned secret matches the locally computed signature
        if (!TextUtils.isEmpty(secret) && secret == serverSign) {
            LoginDataManager.getInstance().clearCache()
            ConfigStore.instance().clear()
            TrackingUtils.getInstance().track(1001, 0, 0, null)
        } else {
            // A mismatch only logs: no LiveData is posted, so the screen receives neither success
            // nor error.
            IKLog.d("login --- verify secret", "secret mismatch")
            return
        }

        // Without a phone, the uid is cached and isOpenBindPhone decides between opening phone
        // binding and loading user info. With a phone, the phone is bound to the uid before user
        // info loads.
        if (TextUtils.isEmpty(phone)) {
            PhoneNumberFormatter.cache(UserSession.current().uid)
            IKLog.d("login --- login_bind_phone:" + result.isOpenBindPhone)
            if (result.isOpenBindPhone) {
                openBindPhoneData.value = true
            } else {
                // The stored login type is reused; a missing one becomes empty, which loadUserInfo
                // treats as a non-phone login.
                loadUserInfo(UserSession.current().loginType?.login_type ?: "")
            }
        } else {
            PhoneNumberFormatter.bind(phone, UserSession.current().uid)
            loadUserInfo(UserSession.current().loginType?.login_type ?: "")
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the user-info subscription that loadUserInfo added.
        retryHelper.clear()
    }

    /**
     * A nested class, so it reaches the ViewModel through model. The full stack trace becomes both
     * the report message and the loginError message under code 10001.
     */
    private class FastPhoneExceptionHandler(private val model: SelectLoginViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByFastPhone", exception.message)
            val stackTraceString = Log.getStackTraceString(exception)
            model.reportLogin(
                "shanyan",
                10001,
                stackTraceString,
                false
            )
            model.loginErrorData.value = Triple(
                10001,
                stackTraceString,
                null
            )
        }
    }

    /**
     * Catches exceptions thrown anywhere in the QQ coroutine, including the repository call.
     */
    private class QqExceptionHandler(private val model: SelectLoginViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByQQ", exception.message)
            // Loading is reset and the exception is posted as error -1.
            model.loadingEvent.value = false
            model.loginErrorData.value = Triple(-1, exception.message ?: "", null)
        }
    }

    /**
     * An inner class, so it posts to loginErrorData directly; the loading flag is left unchanged.
     */
    private inner class WeChatExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.loginByWeChat", exception.message)
            loginErrorData.value = Triple(-1, exception.message ?: "", null)
        }
    }

    /**
     * An exception during the room fetch sets room to null and resets the pending link.
     */
    private class FirstRoomExceptionHandler(private val model: SelectLoginViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("Login SelectLoginViewModel.getFirstGotoRoomInfo", exception.message)
            model.roomData.value = null
            LinkMeProcessor.currentLink = ""
        }
    }
}
