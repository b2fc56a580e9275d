/*
 * Mutable holder pairing a request string with its result text and a completion flag; result
 * starts empty and completed starts false.
 */
package com.galleza.lovepiggy

open class RequestHolder(var request: String) {
    var result: String = ""
    var completed: Boolean = false
}
