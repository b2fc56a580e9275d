/*
 * Builds PK event messages and sends each over the room connection as a channel message. Both
 * methods fill a new JSONObject with an event JSON under b, the room id, the session user id and
 * their own fields.
 */
package com.galleza.lovepiggy

import org.json.JSONObject

/**
 * pk消息发送器
 *
 */
object PkMessageSender {

    /**
     * 发送轮次消息
     *
     * @param liveid 直播间id
     * @param round 轮次
     */
    fun sendRound(liveid: String?, round: Int) {
        val jSONObject = JSONObject()
        jSONObject.put("b", CommonUiUtils.buildEventJson("", "c.epk"))
        // A null liveid makes put drop the key, so the message goes out without it.
        jSONObject.put("liveid", liveid)
        jSONObject.put("userid", UserSession.getInstance().getUserId())
        jSONObject.put("round", round)
        RoomConnection.send(Commands.CHANNEL_MESSAGE, jSONObject)
    }

    /**
     * 发送时长与惩罚消息
     *
     * @param liveid 直播间id
     * @param duration 时长
     * @param punishment 惩罚文案
     */
    fun sendPunishment(liveid: String?, duration: Int, punishment: String?) {
        val jSONObject = JSONObject()
        jSONObject.put("b", CommonUiUtils.buildEventJson("", "c.spk"))
        jSONObject.put("liveid", liveid)
        jSONObject.put("userid", UserSession.getInstance().getUserId())
        jSONObject.put("duration", duration)
        jSONObject.put("punishment", punishment)
        RoomConnection.send(Commands.CHANNEL_MESSAGE, jSONObject)
    }
}
