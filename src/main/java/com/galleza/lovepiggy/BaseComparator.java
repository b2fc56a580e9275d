/*
 * Abstract comparator base that only passes initialSize to the AbstractComparator constructor.
 */
package com.galleza.lovepiggy;

abstract class BaseComparator<E> extends AbstractComparator<E> {
    public BaseComparator(int initialSize) {
        super(initialSize);
    }
}
