/*
 * Extends a coroutine job with access to its cancellation exception.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.CancellationException;

public interface CancellationAwareJob extends CoroutineJob {
    CancellationException getCancellationException();
}
