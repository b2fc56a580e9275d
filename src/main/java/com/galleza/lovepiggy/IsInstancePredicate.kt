/*
 * Function object that returns true when a value is an instance of the given class, and false for
 * null.
 */
package com.galleza.lovepiggy

class IsInstancePredicate(private val klass: Class<*>) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return klass.isInstance(value)
    }
}
