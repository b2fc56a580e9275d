/*
 * Stateless singleton marking an incomplete state that is still active; toString gives its name.
 */
package com.galleza.lovepiggy

internal object Active : IncompleteState {
    override fun toString(): String = "Active"
}
