/*
 * Extends peekValue and adds a disposed check plus setters for a disposable and a cancellable.
 */
package com.galleza.lovepiggy;

public interface getHorizontalMargins<T> extends peekValue<T> {
    boolean isDisposed();
    void  setDisposable(getContentInsetLeft disposable);
    void  setCancellable(getLogo cancellable);
}
