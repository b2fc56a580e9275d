package com.galleza.lovepiggy;

/** Base of a presenter: holds the view it drives (cancel attaches it, cancelAll gives it). */
public class removeOnActiveChangeListener<V> {
    private V view;

    public void cancel(V view) {
        this.view = view;
    }

    /** The attached view, null before one is attached. */
    public V cancelAll() {
        return view;
    }
}
