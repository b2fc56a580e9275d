/*
 * Wraps a single live room id in a field named live_id.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.base.utils.ProguardKeep

class LiveIdParam(val live_id:String) : ProguardKeep
