package com.galleza.lovepiggy;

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
    public static <T> getEmptyVisibility<T> cancelAll() {
        return (getEmptyVisibility<T>) NONE;
    }

    private static final getEmptyVisibility<Object> NONE = new getEmptyVisibility<Object>() {
        @Override
        public void call(Object o) {
        }
    };
}
