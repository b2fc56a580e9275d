/*
 * Base adapter built from a builder that adds a subscription point for observers of its content.
 */
package com.galleza.lovepiggy;

abstract public class SortedListAdapter<T> extends BaseAdapter<T> {

  public SortedListAdapter(BaseAdapter.Builder<T> builder) {
    super(builder);
  }

  public abstract void subscribe(Observer<? super Content> observer);
}
