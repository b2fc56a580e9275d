package com.galleza.lovepiggy

import com.quavatro.android.network.ApiBaseResult
import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.audio.PostModifyRoomTagParam
import com.quavatro.cyvozo.business.room.wish.model.GiftWishEditModel
import com.quavatro.cyvozo.business.room.wish.model.WishCompleteSetupModel
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel
import com.quavatro.cyvozo.business.room.wish.viewmodel.GiftWishEditParam
import com.quavatro.cyvozo.business.room.wish.viewmodel.LiveIdParam
import com.quavatro.cyvozo.common.plugin.model.RoomTagListModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The room gift wish (心愿) and room tag requests. Reads are GET with live_id as a query
 * parameter; writes POST a JSON body. The paths follow the room's live/wish naming.
 */
@ApiGroup("App")
interface WishService {

    /** 房间心愿入口状态 */
    @GET("/api/live/wish/enter")
    suspend fun roomWishEnter(@Query("live_id") live_id: String): ApiDataResult<WishEnterModel>

    /** 已设置完成的心愿 */
    @GET("/api/live/wish/complete_data")
    suspend fun roomWishCompleteData(@Query("live_id") live_id: String): ApiDataResult<WishCompleteSetupModel>

    /** 心愿设置内容 */
    @GET("/api/live/wish/setup")
    suspend fun getGiftWishEditSetup(@Query("live_id") live_id: String): ApiDataResult<GiftWishEditModel>

    /** 提交心愿设置 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/wish/setup")
    suspend fun postGiftWishEditSetup(@Body param: GiftWishEditParam): ApiBaseResult

    /** 发布心愿 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/wish/publish")
    suspend fun postGiftWishPublish(@Body param: LiveIdParam): ApiBaseResult

    /** 结束心愿 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/wish/finish")
    suspend fun postGiftWishOver(@Body param: LiveIdParam): ApiBaseResult

    /** 全部房间标签 */
    @GET("/api/live/nature/list")
    suspend fun allRoomTags(): ApiDataResult<RoomTagListModel>

    /** 修改房间标签 */
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/api/live/nature/modify")
    suspend fun modifyRoomTag(@Body param: PostModifyRoomTagParam): ApiBaseResult
}
