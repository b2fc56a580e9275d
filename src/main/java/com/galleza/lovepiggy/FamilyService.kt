/*
 * Declares the family endpoints as Retrofit suspend calls. Reads and lookups send a family id, a
 * search word or paging values as URL query parameters. Family actions, message operations and
 * labor unbinding post a JSON body. Each read returns an ApiDataResult wrapping a model, and each
 * of the three POST calls returns ApiBaseResult. Every method is suspend, so callers must run it
 * from a coroutine.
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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Unlike the Call returned by BubbleService, these suspend methods return the parsed body
 * directly, and a non-2xx response throws an HttpException instead. A getMsgList call with
 * family_id 7, tab 1, page 2 and num 20 becomes GET
 * /api/user/family/msg_list?family_id=7&tab=1&page=2&num=20. Only the POST methods, which carry a
 * body, declare the JSON Content-Type header.
 */
@ApiGroup("App")
interface FamilyService {

	/**
	 * 家族消息未读消息接口
	 */
	@GET("/api/user/family/msg_undo_num")
	suspend fun getMsgUndoNum(@retrofit2.http.Query("family_id") family_id: Int): ApiDataResult<FamilyMessageUndoNumModel>

	/**
	 * 家族信息概览接口
	 */
	@GET("/api/user/family/info")
	suspend fun getFamilyInfo(): ApiDataResult<FamilyDetailModel>

	/**
	 * 家族操作接口
	 */
	@Headers("Content-Type:application/json; charset=utf-8")
	@POST("/api/user/family/action")
	suspend fun postFamilyAction(@Body param_obj: PostFamilyActionParam): ApiBaseResult

	/**
	 * 家族成员身份接口
	 */
	@GET("/api/user/family/get_role")
	suspend fun getFamilyRole(@retrofit2.http.Query("family_id") family_id: Int): ApiDataResult<FamilyIdentityModel>

	/**
	 * 家族工会主播列表
	 */
	@GET("/api/user/family/labor_list")
	suspend fun getLaborList(@retrofit2.http.Query("family_id") family_id: Int): ApiDataResult<FamilyUnionModel>

	/**
	 * 家族搜索
	 */
	@GET("/api/user/family/search")
	suspend fun searchFamily(@retrofit2.http.Query("word") word: String): ApiDataResult<FamilyDetailListModel>

	/**
	 * 家族消息列表
	 */
	@GET("/api/user/family/msg_list")
	suspend fun getMsgList(
		@retrofit2.http.Query("family_id") family_id: Int,
		@retrofit2.http.Query("tab") tab: Int,
		@retrofit2.http.Query("page") page: Int,
		@retrofit2.http.Query("num") num: Int
	): ApiDataResult<FamilyMessageListModel>

	/**
	 * 操作家族消息接口
	 */
	@Headers("Content-Type:application/json; charset=utf-8")
	@POST("/api/user/family/msg_action")
	suspend fun postMsgAction(@Body param_obj: OperateFamilyMsgParam): ApiBaseResult

	/**
	 * 推荐家族接口
	 */
	@GET("/api/user/family/recommend_list")
	suspend fun getRecommendList(
		@retrofit2.http.Query("page") page: Int,
		@retrofit2.http.Query("num") num: Int
	): ApiDataResult<FamilyRecommendModel>

	/**
	 * 解约接口
	 */
	@Headers("Content-Type:application/json; charset=utf-8")
	@POST("/api/user/family/unbind_labor")
	suspend fun postUnbindLabor(@Body param: PostUnbindUnionParam): ApiBaseResult

}
