/*
 * Gives Java code the coroutine COROUTINE_SUSPENDED marker through a static accessor.
 */
package com.galleza.lovepiggy;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/* package-private */
class Suspension extends SuspensionBase {

    public Suspension() {
    }

    public static Object suspendedMarker() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
