/*
 * Pairs a dispatcher that registers tags and dispatches to a listener, with a listener that is
 * told of start, success or error for each tag.
 */
package com.galleza.lovepiggy;

public interface ButtonTintCallbacks {
  interface Dispatcher {
    void dispatch(Listener l);

    void register(String tag);

    void clear();
  }

  interface Listener {
    void onStart(String tag);

    void onSuccess(String tag);

    void onError(String tag);
  }
}
