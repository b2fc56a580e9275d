/*
 * Suspending wrappers over the family endpoints: each call asks ApiServiceFactory for a
 * FamilyService and returns that service's result unchanged, adding no caching, retry or error
 * handling. Some wrappers pack their arguments into a request param object first, and the rest
 * forward them as they are. Callers must run these from a coroutine, and any failure from the
 * service reaches them directly.
 */
package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.family.OperateFamilyMsgParam
import com.quavatro.cyvozo.business.family.PostFamilyActionParam
import com.quavatro.cyvozo.business.family.PostUnbindUnionParam
import com.quavatro.cyvozo.business.family.model.FamilyDetailListModel
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.business.family.model.FamilyIdentityModel
import com.quavatro.cyvozo.business.family.model.FamilyMessageListModel
import com.quavatro.cyvozo.business.family.model.FamilyMessageUndoNumModel
import com.quavatro.cyvozo.business.family.model.FamilyRecommendModel
import com.quavatro.cyvozo.business.family.model.FamilyUnionModel

object FamilyRepository {
    suspend fun getFamilyDetail(): ApiDataResult<FamilyDetailModel> {
        return ApiServiceFactory.create(FamilyService::class.java)
            .getFamilyInfo()
    }

    suspend fun getRecommendFamilies(
        userId: Int,
        page: Int
    ): ApiDataResult<FamilyRecommendModel> {
        return ApiServiceFactory.create(FamilyService::class.java).getRecommendList(
            userId,
            page
        )
    }

    /**
     * Union data is read through the service's getLaborList endpoint, so the wrapper's name and
     * the service method's name differ.
     */
    suspend fun getFamilyUnion(userId: Int): ApiDataResult<FamilyUnionModel> {
        return ApiServiceFactory.create(FamilyService::class.java)
            .getLaborList(userId)
    }

    suspend fun getFamilyIdentity(page: Int): ApiDataResult<FamilyIdentityModel> {
        return ApiServiceFactory.create(FamilyService::class.java)
            .getFamilyRole(page)
    }

    /**
     * Packs the arguments into a PostFamilyActionParam in the order ikid, rid, reason and posts
     * it, returning an ApiBaseResult rather than a data result like the getters.
     */
    suspend fun postFamilyAction(
        ikid: Int,
        rid: Int,
        reason: String
    ): ApiBaseResult {
        return ApiServiceFactory.create(FamilyService::class.java)
            .postFamilyAction(
                PostFamilyActionParam(
                    ikid,
                    rid,
                    reason
                )
            )
    }

    /**
     * Wraps userId and reason in a PostUnbindUnionParam for the service's postUnbindLabor call.
     */
    suspend fun unbindUnion(
        userId: Int,
        reason: String
    ): ApiBaseResult {
        return ApiServiceFactory.create(FamilyService::class.java)
            .postUnbindLabor(
                PostUnbindUnionParam(
                    userId,
                    reason
                )
            )
    }

    suspend fun getFamilyDetailList(id: String): ApiDataResult<FamilyDetailListModel> {
        return ApiServiceFactory.create(FamilyService::class.java)
            .searchFamily(id)
    }

    /**
     * All four integers go to getMsgList by position, so swapping page and pageSize here would
     * still compile but send the wrong values.
     */
    suspend fun getFamilyMessages(
        msgType: Int,
        page: Int,
        pageSize: Int,
        isSelfCall: Int
    ): ApiDataResult<FamilyMessageListModel> {
        return ApiServiceFactory.create(FamilyService::class.java)
            .getMsgList(
                msgType,
                page,
                pageSize,
                isSelfCall
            )
    }

    /**
     * Unlike the other posts, the caller builds the OperateFamilyMsgParam, which is forwarded
     * unchanged to postMsgAction.
     */
    suspend fun operateFamilyMessage(params: OperateFamilyMsgParam): ApiBaseResult {
        return ApiServiceFactory.create(FamilyService::class.java)
            .postMsgAction(params)
    }

    suspend fun getUndoMessageCount(msgType: Int): ApiDataResult<FamilyMessageUndoNumModel> {
        return ApiServiceFactory.create(FamilyService::class.java)
            .getMsgUndoNum(msgType)
    }
}
