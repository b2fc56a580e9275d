package com.galleza.lovepiggy;

/**
 * A pager tab title under the name the badge title uses; it is a {@link PagerTitle}, so
 * the navigator takes it.
 */
public interface InnerPagerTitle extends PagerTitle {
}
