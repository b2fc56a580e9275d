/*
 * Data holder for the away flag, read from the JSON key is_away, with constructor default 0.
 */
package com.quavatro.cyvozo.business.audio.playlist.model

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class MicLeaveStatusModel(@JsonKey(name = "is_away")
                               var leaveStatus: Int = 0) : BaseModel()
