package com.galleza.lovepiggy;

/**
 * Coroutine with a unit result; any failure is reported to its context and counts as handled.
 */
class LaunchedCoroutine extends BaseCoroutine<UnitValue> {
    public LaunchedCoroutine(ParentContext context, boolean active) {
        super(context, active);
    }

    // Hands the failure to the context's exception handling and marks it as handled.
    @Override
    protected boolean onFailure(Throwable e) {
        ExceptionHandlers.handleException(getContext(), e);
        return true;
    }
}
