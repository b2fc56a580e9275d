package com.quavatro.cyvozo.user.interact.model

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * describe:普通用户扣费启用未启用的厅内互动
 * @param id 	int 	厅内互动id
 * @param liveId 	str 	live_id
 * @param anchorId int   anchor_id
 */
data class PayInteractTalentParam(
  var id: Int,
  @SerializedName("live_id")
  var liveId: String? = null,
  @SerializedName("anchor_id")
  var anchorId: Int
) : ProguardKeep
