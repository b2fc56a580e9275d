/*
 * Wraps a subscribe action so that each subscriber is handed to it on subscribe, and RxJavaHooks
 * may replace the action at creation and again at every subscribe. Failures other than
 * NullPointerException are reported to RxJavaHooks.onError. They are then rethrown as a
 * NullPointerException that carries the original as its cause, so callers see one exception type.
 * EMPTY and COMPLETE are shared constants that skip the creation hook.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

public class Completable {

    /**
     * Gives the subscriber an empty subscription and then signals nothing more, so it never
     * completes.
     */
    static final Completable EMPTY = new Completable(new Completable.OnSubscribe() {
        @Override
        public void call(CompletableSubscriber subscriber) {
            subscribeEmpty(subscriber);
        }

        public void subscribeEmpty(CompletableSubscriber subscriber) {
            subscriber.onSubscribe(AnimatorKt$addListener$4.empty());
        }
    }, false);

    /**
     * Signals onSubscribe and then onCompleted at once, inside the subscribe call.
     */
    static final Completable COMPLETE = new Completable(new Completable.OnSubscribe() {
        @Override
        public void call(CompletableSubscriber subscriber) {
            subscribeTo(subscriber);
        }

        public void subscribeTo(CompletableSubscriber subscriber) {
            subscriber.onSubscribe(AnimatorKt$addListener$4.empty());
            subscriber.onCompleted();
        }
    }, false);

    private final Completable.OnSubscribe onSubscribe;

    static <T> T requireNonNull(T obj) {
        Objects.requireNonNull(obj);
        return obj;
    }

    static NullPointerException toNpe(Throwable t) {
        NullPointerException e = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
        e.initCause(t);
        return e;
    }

    public interface Operator extends Func1<CompletableSubscriber, CompletableSubscriber> {
    }

    public interface OnSubscribe extends Action1<CompletableSubscriber> {
    }

    protected Completable(Completable.OnSubscribe onSubscribe) {
        this.onSubscribe = RxJavaHooks.onCompletableCreate(onSubscribe);
    }

    /**
     * With the flag false the action is stored as given, bypassing onCompletableCreate; the shared
     * constants rely on this.
     */
    protected Completable(Completable.OnSubscribe onSubscribe, boolean dummy) {
        this.onSubscribe = dummy ? RxJavaHooks.onCompletableCreate(onSubscribe) : onSubscribe;
    }

    public static Completable create(Completable.OnSubscribe onSubscribe) {
        requireNonNull(onSubscribe);
        try {
            return new Completable(onSubscribe);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable ex) {
            RxJavaHooks.onError(ex);
            throw toNpe(ex);
        }
    }

    public final void subscribe(CompletableSubscriber subscriber) {
        requireNonNull(subscriber);
        try {
            // The lift hook runs on every subscribe, so a hook installed after creation still
            // applies.
            RxJavaHooks.onCompletableLift(this, onSubscribe).call(subscriber);
        } catch (NullPointerException ex) {
            throw ex;
        } catch (Throwable t) {
            StreamAction.throwIfFatal(t);
            t = RxJavaHooks.wrap(t);
            RxJavaHooks.onError(t);
            throw toNpe(t);
        }
    }
}
