package com.galleza.lovepiggy;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base observer that keeps its upstream and allows asynchronous cancellation
 * of it via {@link #dispose()}.
 * @param <T> the received value type
 */
public abstract class getAppRootView<T> implements getChildVerticalGravity<T>, getContentInsetLeft {

    /** The active subscription. */
    final AtomicReference<getContentInsetLeft> upstream = new AtomicReference<getContentInsetLeft>();

    @Override
    public final void onSubscribe(getContentInsetLeft d) {
        // The hook runs only when onHover.GiftWishUploadImageAdapter accepts d as the upstream.
        if (onHover.GiftWishUploadImageAdapter(upstream, d, getClass())) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        }
    }

    @Override
    public final boolean isDisposed() {
        // Before onSubscribe the upstream is null, so this reports false.
        return upstream.get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void dispose() {
        // Swaps in the DISPOSED marker and disposes any current upstream.
        DisposableHelper.dispose(upstream);
    }

    /**
     * Called once the upstream is set via {@link #onSubscribe(getContentInsetLeft)}.
     */
    protected void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
    }
}
