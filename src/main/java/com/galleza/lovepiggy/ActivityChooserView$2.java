package com.galleza.lovepiggy;

/**
 * Told the result of one search-page request (with a field the request may use, such as the
 * number of rows found), or that it was given up.
 */
public interface ActivityChooserView$2<T> {

    void cancel(T result, int field);

    void cancel();
}
