/*
 * Adapts three separate callbacks into an EventObserver, with each event forwarded unchanged to
 * its matching action. The actions are fixed at construction and never checked for null.
 */
package com.galleza.lovepiggy;

public final class CallbackObserver<T> implements EventObserver<T> {

    final ValueAction<? super T> onNextAction;
    final ValueAction<? super Throwable> onErrorAction;
    final EmptyAction onCompletedAction;

    public CallbackObserver(ValueAction<? super T> onNextAction,
                            ValueAction<? super Throwable> onErrorAction, EmptyAction onCompletedAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompletedAction = onCompletedAction;
    }

    @Override
    public void onNext(T t) {
        // A null action throws NullPointerException only here, when its first event arrives, not
        // at construction.
        onNextAction.call(t);
    }

    @Override
    public void onError(Throwable e) {
        onErrorAction.call(e);
    }

    @Override
    public void onCompleted() {
        onCompletedAction.call();
    }
}
