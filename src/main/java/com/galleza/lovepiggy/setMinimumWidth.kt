/*
 * Builds comparators that order two values by a list of selector functions, tried in order until
 * one gives a nonzero result; INotificationSideChannel is a null-aware comparison.
 */
@file:JvmName("setMinimumWidth")

package com.galleza.lovepiggy

fun <T> cancelAll(o: T, o1: T, selectors: Array<out updateBounds<in T, out Comparable<*>?>>): Int = compareValuesBy(o, o1, selectors)

private fun <T> compareValuesBy(a: T, b: T, selectors: Array<out updateBounds<in T, out Comparable<*>?>>): Int {
    for (fn in selectors) {
        val v = setMaxCardElevation.`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`(fn.invoke(a), fn.invoke(b))
        // The first nonzero result decides, so later selectors only break ties.
        if (v != 0) return v
    }
    // Every selector tied, or the array was empty.
    return 0
}

fun <T : Comparable<*>> INotificationSideChannel(a: T?, b: T?): Int {
    if (a === b) return 0
    // Nulls sort first: (null, 5) gives -1 and (5, null) gives 1.
    if (a == null) return -1
    if (b == null) return 1

    return (a as Comparable<Any>).compareTo(b)
}

fun <T> `GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`(vararg selectors: updateBounds<in T, out Comparable<*>?>): java.util.Comparator<T> {
    // An empty selector list throws IllegalArgumentException here.
    require(selectors.isNotEmpty())
    return Comparator { a, b -> cancelAll(a, b, selectors) }
}
