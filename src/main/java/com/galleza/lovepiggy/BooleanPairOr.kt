/*
 * Lets the location request through when either permission or location service is enabled.
 */
package com.galleza.lovepiggy

import kotlin.Pair

internal object BooleanPairOr : RxFunction<Pair<Boolean, Boolean>, Boolean> {

    override fun call(pair: Pair<Boolean, Boolean>): Boolean = pair.first || pair.second
}
