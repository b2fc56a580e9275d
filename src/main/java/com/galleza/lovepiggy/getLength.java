/*
 * Holds static helpers for a ring buffer whose length is a power of two, together with a shared
 * NO_VALUE sentinel object. It also has a factory that returns the given flow unchanged when
 * capacity is 0 or -3 with BufferOverflow.SUSPEND, and wraps it in a getY otherwise.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.channels.BufferOverflow;

public final class getLength {

    /**
     * Compared by identity, so it can mark an empty slot distinctly from any real element, null
     * included.
     */
    public final static setVerticalChainStyle INotificationSideChannel = new setVerticalChainStyle("NO_VALUE");

    private static final Object loadElement(Object[] buffer, long index) {
        // Masking with length - 1 wraps the index only when the length is a power of two: index 9
        // in a buffer of 8 maps to slot 9 & 7 = 1.
        return buffer[(int)index & (buffer.length - 1)];
    }

    private static final void storeElement(Object[] buffer, long index, Object element) {
        buffer[(int)index & (buffer.length - 1)] = element;
    }

    public static final Object cancelAll(Object[] buffer, long index) {
        return loadElement(buffer, index);
    }

    public static final void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Object[] buffer, long index, Object element) {
        storeElement(buffer, index, element);
    }

    public static final <T> disconnectUnlockedWidget<T> cancel(getHorizontalDimensionBehaviour<? extends T> left,
            setMinWidthHeightInternal coroutineContext,
            int capacity, BufferOverflow onBufferOverflow) {
        // The unchanged path casts left, so it throws ClassCastException if the flow does not
        // implement disconnectUnlockedWidget.
        return ((capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND) ?
                (disconnectUnlockedWidget<T>) left : new getY<>(left, coroutineContext, capacity, onBufferOverflow);
    }


}
