package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.IsOpenTaskCenterModel
import com.quavatro.cyvozo.business.main.model.SignInGiftListModel
import com.quavatro.cyvozo.business.main.model.SignInResultModel
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The task center and the daily sign-in: whether the task center is open (and its H5 page), the
 * sign-in gift list and signing in. On the App domain, like MainPopApiService. The paths are
 * guesses: the code names none.
 */
@ApiDomain(name = "App")
interface TaskCenterApi {
    @GET("/api/task_center/is_open")
    fun taskCenterStatus(): ObservableResult<ApiDataResult<IsOpenTaskCenterModel>>

    @GET("/api/task_center/sign_in/gift_list")
    fun signInGiftList(): ObservableResult<ApiDataResult<SignInGiftListModel>>

    @POST("/api/task_center/sign_in")
    fun signIn(): ObservableResult<ApiDataResult<SignInResultModel>>
}
