/*
 * Declares a cloneable call yielding typed results, which can be started with or without a
 * callback, or run blocking through execute.
 */
package com.galleza.lovepiggy;

import java.io.IOException;

import okhttp3.Request;

public interface ApiCall<T> extends Cloneable {
   void start(RequestCallback<T> callback);

   void start();

   Request request();

   boolean isCanceled();

   ResponseResult<T> execute() throws IOException;

   ApiCall<T> copy();
}
