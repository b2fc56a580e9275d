package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.user.account.MineRepository
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import kotlinx.coroutines.suspendCancellableCoroutine
import rx.Observable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The logged-in user's data from the server.
 */
object UserRepository {

    @JvmStatic
    fun getInstance(): UserRepository = this

    /**
     * Fetches the logged-in user's info again; the default handler stores it (see
     * UserInfoCtrl.getUserInfo). Does nothing when nobody is logged in.
     */
    fun refreshUserInfo() {
        val uid = UserManager.getInstance().uid
        if (uid == 0) {
            return
        }
        UserInfoCtrl.getUserInfo(null, uid).subscribeAndIgnore()
    }

    /**
     * The Mine tab's union switch (MineRepository.getUnionSwitchConfig), with the server's
     * dm_error and model.
     */
    suspend fun fetchUnionSwitchConfig(): ApiDataResult<UnionSwitchModel>? {
        val parser = awaitFirst(MineRepository.getUnionSwitchConfig()) ?: return null
        return ApiDataResult<UnionSwitchModel>().apply {
            code = parser.errorCode()
            message = parser.errorMsg
            data = parser.resultModel()
        }
    }

    /** uid's profile (UserInfoCtrl.getUserInfo); the default handler also stores it. */
    suspend fun fetchUserInfo(uid: Int): UserResultModel? =
        awaitFirst(UserInfoCtrl.getUserInfo(null, uid))?.getModel()

    /** uid's following, fan and friend counts (UserInfoCtrl.getRelationNum). */
    suspend fun fetchUserRelationship(uid: Int): UserNumrelationsModel? =
        awaitFirst(UserInfoCtrl.getRelationNum(null, uid))?.getModel()

    /** Subscribes to request and waits for its first answer; unsubscribes when cancelled. */
    private suspend fun <T> awaitFirst(request: Observable<T>): T? =
        suspendCancellableCoroutine { cont ->
            val subscription = request.take(1).subscribe(
                { cont.resume(it) },
                { cont.resumeWithException(it) },
                { if (cont.isActive) cont.resume(null) }
            )
            cont.invokeOnCancellation { subscription.unsubscribe() }
        }
}
