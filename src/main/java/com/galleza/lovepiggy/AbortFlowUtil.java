/*
 * Lets an AbortFlowException pass silently only when its owner is the same collector instance, and
 * rethrows it otherwise.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class AbortFlowUtil {

    public final static void rethrowIfNotOwner(AbortFlowException exception, FlowCollector<?> owner) {
        if (exception.getOwner() == owner)
            return;
        else throw exception;
    }
}
