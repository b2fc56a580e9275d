/*
 * Bounded pool of reusable nodes, kept as a stack linked through each node's own next field, with
 * head on top. acquire pops the head or asks the factory for a new node, then unlinks it, marks it
 * as out of the pool and runs factory.init on it. release pushes a node back while fewer than
 * maxSize are pooled and passes it to factory.destroy otherwise. No method is synchronized.
 */
package com.galleza.lovepiggy;

class DependentNodePool<T extends PoolableNode<T>> implements NodePool<T> {
    /**
     * 池管理的最大节点个数
     */
    private final int maxSize;

    private final NodeFactory<T> factory;

    private final boolean unlimited;

    /**
     * 当前可用节点个数
     */
    private int poolSize;

    /**
     * 可用节点队列的头节点，当队列为空时它将为null
     */
    private T head;

    /**
     * @param factory 用于创造新节点的factory
     * @param limit   池管理的最大节点数，必须大于0，否则会抛出异常
     */
    DependentNodePool(NodeFactory<T> factory, int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("The pool limit must be > 0");
        }

        this.factory = factory;
        this.maxSize = limit;
        this.unlimited = false;
    }

    @Override
    public T acquire() {
        T element;
        if (head != null) {
            element = head;
            head = element.getNext();
            poolSize--;
        } else {
            element = factory.create();
        }

        if (element != null) {
            element.setNext(null);
            element.setInPool(false);
            factory.init(element);
        }

        return element;
    }

    @Override
    public void release(T element) {
        // A node already marked as pooled is logged and ignored, so releasing it twice cannot link
        // it into the stack twice.
        if (element.isInPool()) {
            System.out.print("[FinitePool] " + ("Element is already in pool: " + element));
            return;
        }

        if (unlimited || poolSize < maxSize) {
            poolSize++;
            element.setNext(head);
            element.setInPool(true);
            head = element;
        } else {
            factory.destroy(element);
        }
    }
}
