/*
 * Unbounded linked queue built on a sentinel node. The consumer node is the node just before the
 * next element, and the producer node is the last node. offer links a new node after the producer
 * node. poll advances the consumer node and clears the value taken, while peek reads it in place.
 * Null elements are rejected, so a null from poll or peek means the queue is empty.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

import rx.internal.util.atomic.LinkedQueueNode;

public final class GiftLinkedQueue<E> extends BaseLinkedQueue<E> {

    public GiftLinkedQueue() {
        LinkedQueueNode<E> sentinel = new LinkedQueueNode<E>();
        setProducerNode(sentinel);
        setConsumerNode(sentinel);
        sentinel.soNext(null);
    }

    @Override
    public boolean offer(E e) {
        Objects.requireNonNull(e, "null elements not allowed");
        LinkedQueueNode<E> newNode = new LinkedQueueNode<E>(e);
        getProducerNode().soNext(newNode);
        setProducerNode(newNode);
        return true;
    }

    @Override
    public E poll() {
        // don't NPE if empty
        LinkedQueueNode<E> currentConsumerNode = getConsumerNode();
        // use lvNext to not be dependent on producer thread
        LinkedQueueNode<E> nextNode = currentConsumerNode.lvNext();
        if (nextNode != null) {
            // The node holding the element becomes the new sentinel, and clearing its value drops
            // the queue's reference to the returned element.
            E nextValue = nextNode.getAndNullValue();
            setConsumerNode(nextNode);
            return nextValue;
        } else {
            return null;
        }
    }

    @Override
    public E peek() {
        // don't NPE if empty
        LinkedQueueNode<E> currentConsumerNode = getConsumerNode();
        // use lvNext to not be dependent on producer thread
        LinkedQueueNode<E> nextNode = currentConsumerNode.lvNext();
        if (nextNode != null) {
            return nextNode.lpValue();
        } else {
            return null;
        }

    }

}
