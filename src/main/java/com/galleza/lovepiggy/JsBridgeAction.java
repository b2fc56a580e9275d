package com.galleza.lovepiggy;

/**
 * One page call of the JS bridge: the JSON the page sent and the host that carries it out.
 * parseParams reads the JSON (off the main thread), execute acts on it (on the main thread).
 */
public abstract class JsBridgeAction {

    protected final String json;
    protected final JsBridgeCallback callback;

    public JsBridgeAction(String json, JsBridgeCallback callback) {
        this.json = json;
        this.callback = callback;
    }

    public abstract void parseParams();

    public abstract void execute();
}
