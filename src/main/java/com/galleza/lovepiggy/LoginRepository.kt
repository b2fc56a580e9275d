package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.login.WeChatLoginParam
import com.quavatro.cyvozo.business.login.entity.LiveRecommendResultModel
import com.quavatro.cyvozo.business.login.model.AccountCtrl
import com.quavatro.cyvozo.business.login.model.LoginModel
import com.quavatro.cyvozo.business.login.model.PhoneLoginCtrl
import com.quavatro.cyvozo.entity.account.LoginResultModel
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The login requests of the login page as suspend calls: QQ (App/user/account/logins), one-key
 * phone (App/user/account/shanyan_login), WeChat (App/api/user/account/code_login) and the first
 * room after login (App/api/link/get_recommend). Each answers the server's login result, or null
 * when there is none.
 */
object LoginRepository {

    /**
     * The QQ token is kept for 30 days; timestamp goes into the RSA secret as its expiry text.
     */
    suspend fun loginQQ(platform: String, openId: String, token: String, timestamp: String, nonce: String): LoginResultModel? =
        AccountCtrl.loginWithPlatform(platform, openId, token, TimeUnit.DAYS.toMillis(30), timestamp, null, 0)
            .await()?.data

    suspend fun loginFastPhone(token: String): LoginResultModel? =
        PhoneLoginCtrl.fastLogin(token).await()?.model

    suspend fun loginWeChat(param: WeChatLoginParam): LoginResultModel? =
        suspendCancellableCoroutine { cont ->
            LoginModel.login(LoginInfo(platform = param.platform, token = param.code, unionId = param.secret),
                object : ResultCallback<LoginResultModel> {
                    override fun onResult(t: LoginResultModel?, type: Int) {
                        if (cont.isActive) cont.resume(t)
                    }
                })
        }

    suspend fun fetchFirstRoom(): LiveRecommendResultModel? =
        suspendCancellableCoroutine { cont ->
            LoginModel.loadFirstRoomInfo(object : ResultCallback<LiveRecommendResultModel> {
                override fun onResult(t: LiveRecommendResultModel?, type: Int) {
                    if (cont.isActive) cont.resume(t)
                }
            })
        }

    private suspend fun <T> Observable<T>.await(): T? = suspendCancellableCoroutine { cont ->
        val subscription = this.subscribe(
            { if (cont.isActive) cont.resume(it) },
            { if (cont.isActive) cont.resumeWithException(it) })
        cont.invokeOnCancellation { subscription.unsubscribe() }
    }
}
