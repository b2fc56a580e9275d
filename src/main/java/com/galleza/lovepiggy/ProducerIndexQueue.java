/*
 * Abstract queue base that holds a producer index counter for its subclasses.
 */
package com.galleza.lovepiggy;

import java.util.AbstractQueue;

abstract class ProducerIndexQueue<E> extends AbstractQueue<E> {

    protected long producerIndex;
}
