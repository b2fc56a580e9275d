package com.galleza.lovepiggy

/** List helpers of the models and grids: the empty default, the first page, the non-null items. */
object getKey {

    /** An empty list, the default of list properties. */
    @JvmStatic
    fun <T> cancel(): List<T> = emptyList()

    /** The first count items of list (all of them when it is shorter). */
    @JvmStatic
    fun <T> cancel(list: List<T>, count: Int): List<T> = list.take(count)

    /** The items of list that are not null. */
    @JvmStatic
    fun <T : Any> cancelAll(list: List<T?>): List<T> = list.filterNotNull()
}
