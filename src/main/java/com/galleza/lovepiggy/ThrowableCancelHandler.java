package com.galleza.lovepiggy;

/**
 * A helper class to inherit from [BaseCancelHandler] and implement [handle] function.
 */
public abstract class ThrowableCancelHandler extends BaseCancelHandler implements SingleArgFunction<Throwable, ArchTaskExecutor$2> {
    /**
     * Subclasses put their cancellation work here and receive the cause.
     */
    public abstract void handle(Throwable cause);
}
