/*
 * Supplies one shared do-nothing action and an adapter that lets a no-argument action be used
 * where a one-argument action is expected.
 */
package com.galleza.lovepiggy;

public final class ActionHelpers {

    /**
     * A single instance serves every combination of type arguments; the unchecked cast in empty()
     * holds because no call method reads its arguments.
     */
    private static final EmptyAction EMPTY = new EmptyAction<>();

    @SuppressWarnings("unchecked")
    public static <T0, T1, T2, T3, T4, T5, T6, T7, T8> EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8> empty() {

        return EMPTY;
    }

    public static <T> SingleArgAction<T> actionOf(NoArgAction action) {
        return new ActionAdapter<T>(action);
    }

    static final class ActionAdapter<T> implements SingleArgAction<T> {
        final NoArgAction action;

        public ActionAdapter(NoArgAction action) {
            this.action = action;
        }

        @Override
        public void call(T t) {
            // The argument t is dropped; only the wrapped action runs.
            action.call();
        }

    }

    public static final class EmptyAction<T0, T1, T2, T3, T4, T5, T6, T7, T8>
            implements NoArgAction, SingleArgAction<T0>, TwoArgAction<T0, T1> {

        EmptyAction() {

        }

        @Override
        public void call() {

        }

        @Override
        public void call(T0 t0, T1 t1) {

        }

        @Override
        public void call(T0 t0) {

        }
    }

}
