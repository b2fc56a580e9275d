/*
 * Base for updateBounds implementations on Throwable; subclasses supply onError.
 */
package com.galleza.lovepiggy;

public abstract class ThrowableHandler implements updateBounds<Throwable, ArchTaskExecutor$2> {

    public abstract void onError(Throwable error);

}
