package com.galleza.lovepiggy;

import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class AbortFlowUtil {

    /**
     * Owner is matched by identity. An exception with any other owner is rethrown.
     */
    public final static void rethrowIfNotOwner(AbortFlowException exception, FlowOwner<?> owner) {
        if (exception.getOwner() == owner)
            return;
        else throw exception;
    }
}
