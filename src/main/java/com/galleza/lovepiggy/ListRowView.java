package com.galleza.lovepiggy;

/**
 * A row view of a list adapter (see ReflectiveRowAdapter): the adapter hands it the row's data and position
 * each time the row is shown.
 */
public interface ListRowView<T> {
    void bindData(T data, int position);
}
