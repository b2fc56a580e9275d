/*
 * Holds a user's uid, nick and portrait, all mutable, defaulting to zero or null.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Since every parameter has a default, Kotlin also generates a no-argument constructor.
 */
data class UserItem(var uid: Int = 0,
                    var nick: String? = null,
                    var portrait: String? = null):ProguardKeep
