package com.galleza.lovepiggy;

/**
 * Declares a source that accepts an observer of its element type or a supertype of it.
 */
public interface SubscribableSource<T> {
   void subscribe(SourceObserver<? super T> observer);
}
