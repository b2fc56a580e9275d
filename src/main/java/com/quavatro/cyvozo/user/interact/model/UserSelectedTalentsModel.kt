/*
 * Pairs a user id with a nullable list of talent items.
 */
package com.quavatro.cyvozo.user.interact.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class UserSelectedTalentsModel(
  var uid: Int = 0,
  var list: ArrayList<TalentItemModel>? = null
) : ProguardKeep
