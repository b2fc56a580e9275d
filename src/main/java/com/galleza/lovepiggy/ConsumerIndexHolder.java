/*
 * Adds a consumerIndex field to the queue hierarchy and records its memory offset for direct
 * access.
 */
package com.galleza.lovepiggy;

abstract class ConsumerIndexHolder<E> extends BaseQueue<E> {
    /**
     * The offset is looked up by the field's name, so this string must match the field below.
     */
    protected static final long CONSUMER_INDEX_OFFSET = UnsafeAccess.fieldOffset(ConsumerIndexHolder.class, "consumerIndex");

    protected long consumerIndex;

    public ConsumerIndexHolder(int capacity) {
        super(capacity);
    }
}
