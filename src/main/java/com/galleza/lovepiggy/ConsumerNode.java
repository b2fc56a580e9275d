/*
 * Adds a mutable consumer index field that subclasses of BaseQueue share.
 */
package com.galleza.lovepiggy;

abstract class ConsumerNode<E> extends BaseQueue<E> {
    protected long consumerIndex;
}
