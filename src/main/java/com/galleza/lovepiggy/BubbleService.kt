package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.game.bubble.BubbleBeatParam
import com.quavatro.cyvozo.business.game.bubble.entity.GameBubbleBeat
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Not a suspend function; the call returns an ensureMenuView wrapper around GameBubbleBeat.
 */
@ApiGroup("App")
interface BubbleService {
	/**
	 * 泡泡上送
	 */
	@Headers("Content-Type:application/json; charset=utf-8")
	@POST("/api/bubble/beat")
	fun postBubbleBeat(@Body param: BubbleBeatParam): ensureMenuView<GameBubbleBeat>
}
