/*
 * Adapts an ItemSource to a publisher for ItemSubscribers. Each subscription wraps the subscriber
 * in a ForwardingObserver that relays every signal unchanged. The observer also acts as the
 * subscriber's subscription, mapping cancel to disposing the handle the source gave it.
 */
package com.galleza.lovepiggy;

public final class SubscriberAdapter<T> extends BasePublisher<T> {
    private final ItemSource<T> source;

    public SubscriberAdapter(ItemSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(ItemSubscriber<? super T> subscriber) {
        // Each subscriber gets its own ForwardingObserver and so its own disposable handle.
        this.source.subscribe(new ForwardingObserver<>(subscriber));
    }

    static final class ForwardingObserver<T> implements ItemObserver<T>, SubscriptionHandle {
        final ItemSubscriber<? super T> downstream;
        DisposableHandle disposable;

        ForwardingObserver(ItemSubscriber<? super T> subscriber) {
            this.downstream = subscriber;
        }

        @Override
        public void onSubscribe(DisposableHandle handle) {
            this.disposable = handle;
            // The subscriber receives this observer as its subscription, so its later cancel
            // reaches the handle stored just above.
            this.downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        // No backpressure: the source pushes items as they come
        @Override
        public void request(long n) {
        }

        @Override
        public void cancel() {
            // Requires onSubscribe to have run first, since disposable is null until then.
            this.disposable.dispose();
        }
    }
}
