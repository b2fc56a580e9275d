/*
 * Function object that appends each string it receives to the given list.
 */
package com.galleza.lovepiggy

import java.util.ArrayList

class CollectResult(private val result: ArrayList<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        result.add(value)
    }
}
