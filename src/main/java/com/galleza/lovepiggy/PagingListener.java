package com.galleza.lovepiggy;

/**
 * A list that loads its next page when {@link LoadMoreHelper} asks: onLoadMore(page, count).
 */
public interface PagingListener extends LoadMoreHelper.PageLoader {
}
