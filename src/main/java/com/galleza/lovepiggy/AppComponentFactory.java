/*
 * Wraps a source stream so that every item becomes a setExactAndAllowWhileIdle value built from
 * the response. A source error is also sent as such a value, followed by completion. Subscribing
 * with cancel subscribes the source anew through a fresh MaterializeObserver, so subscribers share
 * no state.
 */
package com.galleza.lovepiggy;

import io.reactivex.exceptions.CompositeException;

final class AppComponentFactory<T> extends LongSparseArray<setExactAndAllowWhileIdle<T>> {
    private final LongSparseArray<ActivityRecreator$3<T>> source;

    AppComponentFactory(LongSparseArray<ActivityRecreator$3<T>> source) {
        this.source = source;
    }

    @Override
    protected void cancel(indexOfKey<? super setExactAndAllowWhileIdle<T>> observer) {
        source.subscribe(new MaterializeObserver<T>(observer));
    }

    static class MaterializeObserver<R> implements indexOfKey<ActivityRecreator$3<R>> {
        private final indexOfKey<? super setExactAndAllowWhileIdle<R>> downstream;

        MaterializeObserver(indexOfKey<? super setExactAndAllowWhileIdle<R>> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(entryRemoved disposable) {
            // The disposable is handed straight to the downstream observer.
            downstream.onSubscribe(disposable);
        }

        @Override
        public void onNext(ActivityRecreator$3<R> response) {
            emitResult(response);
        }

        public void emitResult(ActivityRecreator$3<R> response) {
            downstream.onNext(setExactAndAllowWhileIdle.GiftWishUploadImageAdapter(response));
        }

        @Override
        public void onError(Throwable throwable) {
            // the error is delivered as a value; if that fails, it goes to onError instead
            try {
                setExactAndAllowWhileIdle<R> err = setExactAndAllowWhileIdle.INotificationSideChannel(throwable);
                // If this path succeeds, onComplete follows; if wrapping or delivery throws, only
                // onError is sent and onComplete is skipped.
                downstream.onNext(err);
            } catch (Throwable inner) {
                try {
                    downstream.onError(inner);
                } catch (Throwable t2) {
                    // If downstream onError throws too, that error goes to
                    // evictionCount.INotificationSideChannel, and both errors are combined into a
                    // CompositeException for getMetrics.INotificationSideChannel.
                    evictionCount.INotificationSideChannel(t2);
                    getMetrics.INotificationSideChannel(new CompositeException(inner, t2));
                }
                return;
            }
            downstream.onComplete();
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }

}
