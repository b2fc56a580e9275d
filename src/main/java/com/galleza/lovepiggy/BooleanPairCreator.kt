/*
 * Pairs the permission and service check results for the location request.
 */
package com.galleza.lovepiggy

import kotlin.Pair

internal object BooleanPairCreator : RxCombiner<Boolean, Boolean, Pair<Boolean, Boolean>> {
    override fun combine(permission: Boolean, enable: Boolean) = permission to enable
}
