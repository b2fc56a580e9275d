/*
 * Passes module and callback to setTransitioning; cancelAll posts a new cloneConstantState on the
 * default EventBusWrapper, and cancel does nothing.
 */
package com.galleza.lovepiggy;

public class VisibilityTransitionSetup extends setTransitioning{

    public VisibilityTransitionSetup(String module, animateToVisibility cb) {
        super(module, cb);
    }

    @Override
    public void cancelAll() {
        EventBusWrapper.getDefault().post(new cloneConstantState());
    }

    @Override
    public void cancel() {

    }
}
