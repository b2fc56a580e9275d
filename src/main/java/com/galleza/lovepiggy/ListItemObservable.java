package com.galleza.lovepiggy;

import java.util.Collections;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Observable of the items of a list, one by one: fromList(list) makes it, runOn(scheduler) moves
 * the work to that scheduler, subscribeIgnoringErrors(action) subscribes.
 */
public class ListItemObservable<T> extends Observable<T> {

    protected ListItemObservable(OnSubscribe<T> f) {
        super(f);
    }

    private static <T> ListItemObservable<T> wrap(final Observable<T> source) {
        return new ListItemObservable<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /** The items of list (none for null). */
    public static <T> ListItemObservable<T> fromList(Iterable<? extends T> list) {
        Iterable<? extends T> items = list != null ? list : Collections.<T>emptyList();
        return wrap(Observable.<T>from(items));
    }

    /** subscribeOn */
    public ListItemObservable<T> runOn(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** subscribe; errors are dropped. */
    public Subscription subscribeIgnoringErrors(Action1<? super T> onNext) {
        return subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }
}
