package com.galleza.lovepiggy;

/**
 * A list row view (a cell) that shows one item; see {@link CellAdapter}.
 */
public interface CellBinder<T> {
    void bind(T data, int position);
}
