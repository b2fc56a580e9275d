package com.galleza.lovepiggy;

import rx.functions.Action1;

/**
 * Actions for optional hooks.
 */
public final class getKeyline {

    private getKeyline() {
    }

    /**
     * An action that does nothing with what it is given: the hook for a caller that sets none.
     */
    @SuppressWarnings("unchecked")
    public static <T> Action1<T> cancelAll() {
        return (Action1<T>) NONE;
    }

    private static final Action1<Object> NONE = new Action1<Object>() {
        @Override
        public void call(Object o) {
        }
    };
}
