/*
 * Abstract list base that gives subclasses an element array and a long size.
 */
package com.galleza.lovepiggy;

abstract class ArrayBackedList<E> extends BaseList<E> {
    protected E[] elements;
    protected long size;
}
