/*
 * Declares a single-instance object with no members or behavior.
 */
package com.galleza.lovepiggy

object EmptySingleton
