/*
 * Lets subclasses become coroutine context elements by supplying only their key.
 */
package com.galleza.lovepiggy

import kotlin.coroutines.CoroutineContext

abstract class ContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element
