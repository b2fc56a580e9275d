/*
 * Adapts three callbacks into an EventSubscriber, forwarding each event unchanged to its matching
 * action. Unlike CallbackObserver, the error action must accept exactly Throwable, not any
 * supertype.
 */
package com.galleza.lovepiggy;

public final class CallbackSubscriber<T> extends EventSubscriber<T> {

    final ValueAction<? super T> onNextAction;
    final ValueAction<Throwable> onErrorAction;
    final EmptyAction onCompletedAction;

    public CallbackSubscriber(ValueAction<? super T> onNextAction,
                              ValueAction<Throwable> onErrorAction, EmptyAction onCompletedAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompletedAction = onCompletedAction;
    }

    @Override
    public void onNext(T t) {
        onNextAction.call(t);
    }

    @Override
    public void onError(Throwable e) {
        // No null check, so a null error action throws NullPointerException at the moment an error
        // is delivered.
        onErrorAction.call(e);
    }

    @Override
    public void onCompleted() {
        onCompletedAction.call();
    }
}
