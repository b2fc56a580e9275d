/*
 * Fold step that counts StatefulElements starting from 0: the first returns the element itself,
 * the second gives 2, then 3, and other elements pass the value on.
 */
package com.galleza.lovepiggy

object ElementCounter : BinaryFunction<Any?, JobContext.Element, Any?> {
    override fun invoke(countOrElement: Any?, element: JobContext.Element): Any? {
        if (element is StatefulElement<*>) {
            val count = countOrElement as? Int ?: 1
            return if (count == 0) element else count + 1
        }
        return countOrElement
    }

}
