/*
 * Keeps two shared getChildTop instances built from lambdas and hands each out through a generic
 * accessor cast to the caller's element type.
 */
package com.galleza.lovepiggy

/**
 * Shared stream transformers that only set the schedulers of a stream.
 */
object RxTransformers {

    private val InflatedViewTransformer = getChildTop<Any, Any> {
        view ->
        view.`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`(getInflatedId.INotificationSideChannel())
    }

    /**
     * Makes the same first call as InflatedViewTransformer, then chains GiftWishUploadImageAdapter
     * with the result of getCollapseContentDescription.cancel().
     */
    private val ContentDescribedViewTransformer = getChildTop<Any, Any> {
        view ->
        view.`GiftWishUploadImageAdapter$GiftWishAddImageViewHolder`(getInflatedId.INotificationSideChannel())
            .GiftWishUploadImageAdapter(getCollapseContentDescription.cancel())
    }

    /**
     * The cast is unchecked because of type erasure, so the one stored instance is returned for
     * every T.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> contentDescribedTransformer(): getChildTop<T, T> = ContentDescribedViewTransformer as getChildTop<T, T>

    @Suppress("UNCHECKED_CAST")
    fun <T> inflatedTransformer(): getChildTop<T, T> = InflatedViewTransformer as getChildTop<T, T>
}
