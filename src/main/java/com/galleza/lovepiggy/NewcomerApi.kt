package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextResponse
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * The greeting texts a user keeps for picking newcomers (fetch, add, modify, delete), and the
 * listener of the screen that edits them, which hears each result.
 */
abstract class NewcomerApi {

    interface TextListener {
        fun onTextsLoaded(list: List<WelcomEnterRoomTextModel>?)
        fun onTextAdded(model: WelcomEnterRoomTextModel)
        fun onTextModified(position: Int, model: WelcomEnterRoomTextModel)
    }

    /** The editing screen now listening; null when none is. */
    var textListener: TextListener? = null

    fun currentListener(): TextListener? = textListener

    abstract fun fetchTexts(): HttpTask<JsonModelParser<WelcomEnterRoomTextResponse>>

    abstract fun addText(model: WelcomEnterRoomTextModel): HttpTask<JsonModelParser<WelcomEnterRoomTextModel>>

    abstract fun modifyText(position: Int, model: WelcomEnterRoomTextModel): HttpTask<JsonModelParser<BaseModel>>

    abstract fun deleteText(id: Int): HttpTask<JsonModelParser<BaseModel>>
}
