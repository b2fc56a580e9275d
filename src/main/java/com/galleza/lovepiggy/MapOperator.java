/*
 * Applies a mapping function to each item from a source stream and passes the results to a
 * downstream subscriber. Errors, completion and the producer are forwarded unchanged.
 */
package com.galleza.lovepiggy;

import rx.exceptions.OnErrorThrowable;

public final class MapOperator<T, R> implements RxObservable.SubscribeAction<R> {
    final RxObservable<T> source;

    final MapFunction<? super T, ? extends R> mapper;

    public MapOperator(RxObservable<T> source, MapFunction<? super T, ? extends R> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void call(RxSubscriber<? super R> subscriber) {
        MapSubscriber<T, R> parent = new MapSubscriber<>(subscriber, mapper);

        subscriber.add(parent);

        source.subscribeDirect(parent);
    }

    static final class MapSubscriber<T, R> extends RxSubscriber<T> {
        final RxSubscriber<? super R> actual;

        final MapFunction<? super T, ? extends R> mapper;

        boolean done;

        public MapSubscriber(RxSubscriber<? super R> actual, MapFunction<? super T, ? extends R> mapper) {
            this.actual = actual;
            this.mapper = mapper;
        }

        @Override
        public void onNext(T t) {
            R result;
            try {
                result = mapper.call(t);
            } catch (Throwable ex) {
                // Fatal errors are rethrown. Any other mapping failure unsubscribes from upstream,
                // carries the failing item as its last cause, and ends the stream through onError.
                RxExceptions.throwIfFatal(ex);
                unsubscribe();
                onError(OnErrorThrowable.addValueAsLastCause(ex, t));
                return;
            }

            actual.onNext(result);
        }

        @Override
        public void onError(Throwable e) {
            // Once an error has been delivered, later errors go to the global hook and a later
            // onCompleted is ignored.
            if (done) {
                RxErrorHooks.onError(e);
                return;
            }
            done = true;

            actual.onError(e);
        }

        @Override
        public void onCompleted() {
            if (done) {
                return;
            }

            actual.onCompleted();
        }

        @Override
        public void setProducer(RxProducer p) {
            // Downstream receives the upstream producer itself, so its requests reach the source
            // unchanged, with one mapped item per source item.
            actual.setProducer(p);
        }
    }
}
