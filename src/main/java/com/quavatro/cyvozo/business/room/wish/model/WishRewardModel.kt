/*
 * Holds reward text, photo list and a hint read from JSON, and is Serializable so it can travel in
 * a Bundle or Intent.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class WishRewardModel(
    @field:SerializedName("reward_text")
    var rewardContent: String? = null,
    @field:SerializedName("reward_photos")
    var rewardPhotos: ArrayList<String>? = null,
    @field:SerializedName("tip_text")
    var warnHint: String? = null,
) : Serializable
