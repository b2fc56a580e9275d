package com.galleza.lovepiggy;

/**
 * An action given to a {@link Store}: its type and the payload the reducer reads.
 */
public class StoreAction<T, P> {
    public final T type;
    public final P payload;

    public StoreAction(T type, P payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "StoreAction{" + type + ", " + payload + "}";
    }
}
