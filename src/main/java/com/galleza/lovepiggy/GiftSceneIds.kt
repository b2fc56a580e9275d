package com.galleza.lovepiggy

/**
 * The scene key of a gift wall as the number a send request carries; GiftScenes holds the mapping.
 */
object GiftSceneIds {

    @JvmStatic
    fun getSceneId(scene: String?): Int = GiftScenes.getBizType(scene)
}
