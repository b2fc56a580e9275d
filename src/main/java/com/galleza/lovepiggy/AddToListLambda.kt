/*
 * Collects each string it is invoked with by appending it to the list passed in.
 */
package com.galleza.lovepiggy

import kotlin.jvm.internal.Lambda

internal class AddToListLambda(private val output: ArrayList<String>) : Lambda<Unit>(1), (String) -> Unit {
    override operator fun invoke(p: String) {
        output.add(p)
    }
}
