/*
 * Abstract adapter that tests whether data is supported and returns continuations for it.
 */
package com.galleza.lovepiggy;

public abstract class PagesAdapter<F> {
  public abstract boolean supports(F data);
  public abstract kotlin.coroutines.Continuation<kotlin.Unit>[] getPages(F data);
}
