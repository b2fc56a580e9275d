/*
 * Runs the bridge step for closing a page: parseParams reads nothing, and execute calls
 * jsClosePage on the inherited callback only when it is set.
 */
package com.galleza.lovepiggy;

public class ClosePageAction extends JsBridgeAction {

    public ClosePageAction(String callbackName, JsBridgeCallback handler) {
        super(callbackName, handler);
    }

    @Override
    public void parseParams() {
        // do nothing
    }

    @Override
    public void execute() {
        JsBridgeCallback handler = callback;
        if (handler != null) {
            handler.jsClosePage();
        }
    }
}
