/*
 * Abstract sender queue node: subclasses supply the payload, resume attempt, resume completion and
 * close handling, while an undelivered payload does nothing by default.
 */
package com.galleza.lovepiggy;

/**
 * Abstract sender node.
 */
public abstract class AbstractSender extends QueueNode {

    public abstract Symbol tryResume(Operation op);

    public abstract Object getPayload();

    public abstract void onClosed(CloseToken<?> closed);

    public abstract void completeResume();

    public void onUndelivered() {
        /* intentionally empty */
    }
}
