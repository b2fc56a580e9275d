/*
 * Provides one shared instance that forwards JSON push objects to PushHandler and routes
 * java.util.Observable notifications through ObserverDispatcher.
 */
package com.galleza.lovepiggy;

import java.util.Observable;

import org.json.JSONObject;

/**
 * Description： 推送处理 <br>
 */
public final class PushJsonObserver implements JsonObserver {

    public static final PushJsonObserver INSTANCE = new PushJsonObserver();


    /**
     * Private, so INSTANCE stays the only instance.
     */
    private PushJsonObserver() {
    }

    @Override
    public final void onReceive(JSONObject json) {
        PushHandler.handle(json);
    }

    @Override
    public void update(Observable observable, Object arg) {
        ObserverDispatcher.dispatch(this, observable, arg);
    }
}
