/*
 * Wraps a downstream subscriber so that each event reaches a side observer first and then goes
 * downstream, unless the side observer throws. call casts its argument and subscribes the wrapper
 * to the source, and a done flag stops events after a terminal one.
 */
package com.galleza.lovepiggy;

import java.util.Arrays;

import rx.exceptions.CompositeException;
import rx.Subscriber;

public class DoOnEachOnSubscribe<T> implements CallObservable.GiftWishAddImageViewHolder  {

    private final CallObservable<T> source;

    private final setTranslationZ<? super T> observer;

    public DoOnEachOnSubscribe(CallObservable<T> source, setTranslationZ<? super T> observer) {
        this.source = source;
        this.observer = observer;
    }

    @Override
    public void call(Object subscriber) {
        // The raw cast fails if the argument is not an rx Subscriber.
        subscribeTo((Subscriber) subscriber);
    }

    public void subscribeTo(Subscriber<? super T> subscriber) {
        source.cancel(new DoOnEachSubscriber<T>(subscriber, observer));
    }

    static final class DoOnEachSubscriber<T> extends Subscriber<T> {

        private final Subscriber<? super T> actual;
        private final setTranslationZ<? super T> doOnEach;
        /**
         * Becomes true once a terminal event passes. After that, onNext and onCompleted are
         * ignored and onError goes to flagToString.cancelAll.
         */
        private boolean done;

        DoOnEachSubscriber(Subscriber<? super T> actual, setTranslationZ<? super T> doOnEach) {
            // Passing actual to super shares its subscription list, so unsubscribing either one
            // unsubscribes both.
            super(actual);
            this.actual = actual;
            this.doOnEach = doOnEach;
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }
            // done is set only after the side observer succeeds. On failure, the error goes to
            // StreamAction.cancelAll and downstream completion is skipped.
            try {
                doOnEach.onCompleted();
            } catch (Throwable e) {
                StreamAction.cancelAll(e, this);
                return;
            }
            done = true;
            actual.onCompleted();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                flagToString.cancelAll(e);
                return;
            }
            // Set before the side callback runs, so even a throwing callback leaves this
            // subscriber terminated.
            done = true;
            try {
                doOnEach.onError(e);
            } catch (Throwable ex) {
                StreamAction.rethrowIfFatal(ex);
                // Downstream gets both errors, the original first and then the callback's.
                actual.onError(new CompositeException(Arrays.asList(e, ex)));
                return;
            }
            actual.onError(e);
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            try {
                doOnEach.onNext(value);
            } catch (Throwable e) {
                // The value does not go downstream; the error and the value go to StreamAction
                // instead.
                StreamAction.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(e, this, value);
                return;
            }
            actual.onNext(value);
        }
    }
}
