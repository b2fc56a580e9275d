/*
 * Provides an Observable that emits one fixed value and then completes. A direct subscribe calls
 * onNext and onCompleted synchronously on the subscribing thread. lift is overridden: a Scheduler
 * operator builds a source that hands delivery to scheduler.schedule, and any other operator
 * creates a worker for each subscriber. Both lift paths deliver through ScheduledAction, which
 * turns an exception from onNext into onError.
 */
package com.galleza.lovepiggy;

public final class ValueObservable<T> extends Observable<T> {

    public static <T> ValueObservable<T> of(T value) {
        return new ValueObservable<T>(value);
    }

    final T value;

    @SuppressWarnings("unchecked")
    protected ValueObservable(final T value) {
        super(new OnSubscribe() {
            @Override
            public void call(Object o) {
                // Unchecked raw cast: an argument that is not a Subscriber throws
                // ClassCastException.
                subscribe((Subscriber) o);
            }

            public void subscribe(Subscriber<? super T> subscriber) {
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        });
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public Observable<T> lift(Operator operator) {
        if (operator instanceof Scheduler) {
            OnSubscribe onSubscribe = new ScheduledOnSubscribe<T>((Scheduler) operator, value);
            return Observable.create(onSubscribe);
        }

        OnSubscribe onSubscribe = new OperatorOnSubscribe<T>(operator, value);
        return Observable.create(onSubscribe);
    }

    static final class ScheduledOnSubscribe<T> implements OnSubscribe {
        private final Scheduler scheduler;
        private final T value;

        ScheduledOnSubscribe(Scheduler scheduler, T value) {
            this.scheduler = scheduler;
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void call(Object o) {
            subscribe((Subscriber) o);
        }

        public void subscribe(Subscriber<? super T> subscriber) {
            // Whatever scheduler.schedule returns becomes the subscriber's producer.
            subscriber.setProducer(scheduler.schedule(new ScheduledAction<T>(subscriber, value)));
        }
    }

    static final class OperatorOnSubscribe<T> implements OnSubscribe {

        private final Operator operator;
        private final T value;

        OperatorOnSubscribe(Operator operator, T value) {
            this.operator = operator;
            this.value = value;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void call(Object o) {
            subscribe((Subscriber) o);
        }

        @SuppressWarnings("unchecked")
        public void subscribe(Subscriber<? super T> subscriber) {
            Operator.Worker worker = operator.createWorker();
            // The worker is attached as the producer before the action is scheduled on it.
            subscriber.setProducer(worker);
            worker.schedule(new ScheduledAction<T>(subscriber, value));
        }
    }

    static final class ScheduledAction<T> implements Action0 {

        private final Subscriber<? super T> subscriber;
        private final T value;

        ScheduledAction(Subscriber<? super T> subscriber, T value) {
            this.subscriber = subscriber;
            this.value = value;
        }

        @Override public void call() {
            try {
                subscriber.onNext(value);
            } catch (Throwable throwable) {
                // The return skips onCompleted, so a subscriber whose onNext threw never gets both
                // onError and onCompleted. Exceptions from onCompleted are not caught.
                subscriber.onError(throwable);
                return;
            }
            subscriber.onCompleted();
        }
    }
}
