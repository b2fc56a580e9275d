/*
 * Gives acquired permits back to a semaphore when a cancellation is reported, releasing exactly
 * the count passed at construction.
 */
package com.galleza.lovepiggy;

final class CancelSemaphoreAcquisitionHandler extends CancelHandler {

    private final Semaphore semaphore;
    private final int permit;

    @Override
    public Object invoke(Object o) {
        onCancelled((Throwable) o);
        return UnitValue.INSTANCE;
    }

    public CancelSemaphoreAcquisitionHandler(Semaphore semaphore, int permit) {
        this.semaphore = semaphore;
        this.permit = permit;
    }

    @Override
    public void onCancelled(Throwable throwable) {
        semaphore.release(permit);
    }

    @Override
    public String toString() {
        return "CancelSemaphoreAcquisitionHandler[" + semaphore + ", " + permit + ']';
    }
}
