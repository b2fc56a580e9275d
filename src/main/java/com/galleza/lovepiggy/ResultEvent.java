package com.galleza.lovepiggy;

/**
 * The outcome of one request as an event stream delivers it: whether it succeeded and the data
 * it carried (null when it failed).
 */
public class ResultEvent<T> {

    public final boolean success;
    public final T data;

    public ResultEvent(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
