package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.game.bubble.BubbleBeatParam
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBeat
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Not a suspend function; the call returns a retrofit Call of GameBubbleBeat.
 */
@ApiGroup("App")
interface BubbleService {
	/**
	 * 泡泡上送
	 */
	@Headers("Content-Type:application/json; charset=utf-8")
	@POST("/api/bubble/beat")
	fun postBubbleBeat(@Body param: BubbleBeatParam): retrofit2.Call<GameBubbleBeat>
}
