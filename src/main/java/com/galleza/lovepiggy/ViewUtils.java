/*
 * Adds a static factory that turns a ValueSource into a ValueStream through ValueStreams.from.
 */
package com.galleza.lovepiggy;

public final class ViewUtils extends ViewUtilsBase {

    public static <T>ValueStream<T> create(
            ValueSource<? extends T> inflater) {
        return ValueStreams.from(inflater);
    }

}
