/*
 * Contract for holding one tree-node item that can be set and read back.
 */
package com.galleza.lovepiggy;

public interface AnchorSource<T extends TreeNode<T>> {

    void setItem(T item);

    T getItem();

}
