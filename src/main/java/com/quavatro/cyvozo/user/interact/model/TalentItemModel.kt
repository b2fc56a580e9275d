package com.quavatro.cyvozo.user.interact.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * describe:选择的才艺
 */
data class TalentItemModel(
  var id: Int = 0,
  var name: String? = null,
  var desc: String? = null,
  var image: String? = null,
  var price: Int = 0,
  var unit: String? = null,
  var icon: String? = null,
  @SerializedName(value = "is_default")
  var isDefault: String? = null,
  @SerializedName(value = "is_active")
  var isSelected: Int = 0,
) : ProguardKeep
