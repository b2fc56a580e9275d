/*
 * Abstract anchor view that passes its id to AbstractAnchorView unchanged.
 */
package com.galleza.lovepiggy;

abstract class BaseAnchorView<E> extends AbstractAnchorView<E> {

    public BaseAnchorView(int id) {
        super(id);
    }

}
