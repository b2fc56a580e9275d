/*
 * Cancellation handler that disposes its handle. invoke casts its argument to Throwable and passes
 * it to onCancelled, which calls dispose on the handle; invoke then returns UnitValue.INSTANCE.
 */
package com.galleza.lovepiggy;

final class DisposeOnCancel extends CancellationHandler {
    private final DisposeHandle handle;

    public DisposeOnCancel(DisposeHandle disposeHandle) {
        this.handle = disposeHandle;
    }

    @Override
    public Object invoke(Object p1) {
        onCancelled((Throwable) p1);
        return UnitValue.INSTANCE;
    }

    @Override
    public void onCancelled(Throwable th) {
        this.handle.dispose();
    }

    @Override
    public String toString() {
        return "DisposeOnCancel[" + (this.handle) + ']';
    }
}
