package com.galleza.lovepiggy;

/**
 * A store action under the name the user home page uses; see {@link StoreAction}.
 */
public class StoreEvent<T, P> extends StoreAction<T, P> {

    public StoreEvent(T type, P payload) {
        super(type, payload);
    }
}
