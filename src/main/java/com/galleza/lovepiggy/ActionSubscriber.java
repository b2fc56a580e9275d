/*
 * Emitter that, whenever its inherited check passes, runs its action through ActionRunner with the
 * current value and the host's context; onAction can also be called directly to run it.
 */
package com.galleza.lovepiggy;

public final class ActionSubscriber<E> extends BaseEmitter<E> {

    public final Action<E, UnitValue> action;

    public ActionSubscriber(E host, Listener<? super UnitValue> listener, Action<? super E, UnitValue> action) {
        super(host, listener);
        this.action = (Action<E, UnitValue>) action;
    }

    @Override
    public boolean onCheck() {
        if (!super.onCheck())
            return false;
        onAction();
        return true;
    }

    @Override
    public void onAction() {
        ActionRunner.run(action, getValue(), host.getContext());
    }

}
