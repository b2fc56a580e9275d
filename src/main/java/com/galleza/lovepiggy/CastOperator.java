/*
 * Lifts a stream of T into a stream of R: call wraps the downstream subscriber in a CastSubscriber
 * that casts each item with Class.cast, passes terminal events and the producer straight through,
 * and ends the stream with an error at the first item that fails the cast.
 */
package com.galleza.lovepiggy;

import rx.exceptions.OnErrorThrowable;
import rx.Subscriber;

public class CastOperator <T, R> implements CallObservable.GiftWishUploadImageAdapter<R, T> {

    final Class<R> targetClass;

    public CastOperator(Class<R> targetClass) {
        this.targetClass = targetClass;
    }

    @Override
    public Subscriber<? super T> call(Subscriber<? super R> t) {
        CastSubscriber parent = new CastSubscriber<>(t, targetClass);
        // Adding the wrapper to the downstream subscriber means unsubscribing downstream also
        // unsubscribes the wrapper from upstream.
        t.add(parent);
        return parent;
    }

    static final class CastSubscriber<T, R> extends Subscriber<T> {

        final Subscriber<? super R> downstream;

        final Class<R> targetClass;

        boolean done;

        public CastSubscriber(Subscriber<? super R> actual, Class<R> targetClass) {
            this.downstream = actual;
            this.targetClass = targetClass;
        }

        @Override
        public void onNext(T t) {
            R casted;

            try {
                // A null item casts to null; a non-null item not assignable to targetClass throws,
                // e.g. an Integer 5 when targetClass is String.
                casted = targetClass.cast(t);
            } catch (Throwable ex) {
                StreamAction.rethrowIfFatal(ex);
                unsubscribe();
                // The failing item is attached as last cause and the error goes through this
                // subscriber's own onError, which sets done.
                onError(OnErrorThrowable.addValueAsLastCause(ex, t));
                return;
            }

            downstream.onNext(casted);
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                flagToString.cancelAll(e);
                return;
            }
            done = true;

            downstream.onError(e);
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }

            downstream.onCompleted();
        }

        @Override
        public void setProducer(fillFrom p) {
            downstream.setProducer(p);
        }
    }
}
