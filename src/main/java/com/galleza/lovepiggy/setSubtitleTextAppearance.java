/*
 * Transforms the single value from an upstream source with a mapper before handing it downstream.
 * cancelAll gives INotificationSideChannel an inner observer that holds the downstream and the
 * current mapper. That observer forwards the subscription once, maps each success, and turns any
 * mapper throw into onError. Errors and completion pass straight through, and dispose marks the
 * link disposed before disposing upstream.
 */
package com.galleza.lovepiggy;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * 结果的数据映射.
 *
 * @param <T> 源数据类型
 * @param <R> 映射类型
 */
public final class setSubtitleTextAppearance<T, R> extends setContentInsetsAbsolute<T, R> {
    /**
     * Read when cancelAll runs, so it must be set before subscribing; later changes do not reach
     * observers that already exist.
     */
    getLogoDescription<? super T, ? extends R> GiftWishUploadImageAdapter;

    @Override
    protected void cancelAll(ensureMenu<? super R> downstream) {
        INotificationSideChannel.GiftWishUploadImageAdapter(new GiftWishUploadImageAdapter<>(downstream, GiftWishUploadImageAdapter));
    }

    public static final class GiftWishUploadImageAdapter<T, R> implements ensureMenu<T>, getContentInsetLeft {
        final ensureMenu<? super R> downstream;
        final getLogoDescription<? super T, ? extends R> mapper;
        getContentInsetLeft upstream;

        public GiftWishUploadImageAdapter(ensureMenu<? super R> actual, getLogoDescription<? super T, ? extends R> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void dispose() {
            getContentInsetLeft d = upstream;
            // Swapping first means isDisposed reports disposed even while upstream's dispose is
            // still running.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(getContentInsetLeft d) {
            // validate accepts d only while upstream is unset, so a second subscription is
            // disposed and downstream is not notified again.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            Object result;
            try {
                // A throw from the mapper or from the check on its result goes to the catch below,
                // so downstream receives onError instead of onSuccess.
                Object v = mapper.apply(t);
                result = getTitleMarginEnd.GiftWishUploadImageAdapter(v, "The mapper returned a null item");
            } catch (Throwable ex) {
                getCollapseIcon.cancelAll(ex);
                downstream.onError(ex);
                return;
            }

            downstream.onSuccess((R) result);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }
    }
}
