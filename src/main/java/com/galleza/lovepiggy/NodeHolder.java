package com.galleza.lovepiggy;

/**
 * 提供一个类型擦除的node操作的简单方式
 *
 * Simple way to abstracting node operations with type erase.
 */
public interface NodeHolder<T extends ResolutionNode<T>> {

    /**
     * Node and holder share one type through the T extends ResolutionNode<T> bound.
     */
    T getNode();

    void setNode(T node);

    void removeNode(T node);
}
