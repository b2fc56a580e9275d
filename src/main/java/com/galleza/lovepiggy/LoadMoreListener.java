package com.galleza.lovepiggy;

/**
 * The load-more callback under the name the contributor and family lists use; it is an
 * {@link OnLoadMoreListener}, so the recycler adapters take it.
 */
public interface LoadMoreListener extends OnLoadMoreListener {
}
