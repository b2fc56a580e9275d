package com.galleza.lovepiggy;

import java.util.Collections;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Observable of the items of a list, one by one: cancel(list) makes it, cancel(scheduler) moves
 * the work to that scheduler, GiftWishUploadImageAdapter(action) subscribes.
 */
public class clearAll<T> extends Observable<T> {

    protected clearAll(OnSubscribe<T> f) {
        super(f);
    }

    private static <T> clearAll<T> wrap(final Observable<T> source) {
        return new clearAll<>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.unsafeSubscribe(subscriber);
            }
        });
    }

    /** The items of list (none for null). */
    public static <T> clearAll<T> cancel(Iterable<? extends T> list) {
        Iterable<? extends T> items = list != null ? list : Collections.<T>emptyList();
        return wrap(Observable.<T>from(items));
    }

    /** subscribeOn */
    public clearAll<T> cancel(Scheduler scheduler) {
        return wrap(subscribeOn(scheduler));
    }

    /** subscribe; errors are dropped. */
    public Subscription GiftWishUploadImageAdapter(Action1<? super T> onNext) {
        return subscribe(onNext, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }
}
