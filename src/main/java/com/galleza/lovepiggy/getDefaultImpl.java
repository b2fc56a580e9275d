package com.galleza.lovepiggy;

/**
 * A pager tab title under the name the badge title uses; it is a {@link getStateListState}, so
 * the navigator takes it.
 */
public interface getDefaultImpl extends getStateListState {
}
