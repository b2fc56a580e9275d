/*
 * Abstract base that only passes its index to the parent constructor.
 */
package com.galleza.lovepiggy;

abstract class IndexedBase<E> extends resetChangedAfterNestedScroll<E> {

	public IndexedBase(int index) {
		super(index);
	}

}
