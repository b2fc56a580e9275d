/*
 * Suspend wrappers that call ApiServiceFactory.create for WelfareApi on every call and forward the
 * arguments to it. The status request returns typed data. The receive and submit requests wrap
 * their arguments in PostWelfareReceiveParam: receive passes taskStatus and submit passes task in
 * the same third position. The submit request returns only a base result with no data.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.PostWelfareReceiveParam
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareReceiveModel
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareStatusModel

object WelfareRepository {

    suspend fun fetchWelfareStatus(roomId: String, uid: Int, task: Int): ApiDataResult<WelfareStatusModel> = ApiServiceFactory.create(WelfareApi::class.java).getWelfareStatus(roomId, uid, task)

    suspend fun receiveWelfare(roomId: String, uid: Int, taskStatus: Int): ApiDataResult<WelfareReceiveModel> = ApiServiceFactory.create(WelfareApi::class.java).receiveWelfare(PostWelfareReceiveParam(roomId, uid, taskStatus))

    suspend fun submitWelfare(roomId: String, uid: Int, task: Int): ApiBaseResult = ApiServiceFactory.create(WelfareApi::class.java).submitWelfare(PostWelfareReceiveParam(roomId, uid, task))
}
