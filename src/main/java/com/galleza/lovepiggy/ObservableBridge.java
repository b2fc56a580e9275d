/*
 * Passes an Observable update's data to a JsonObserver as a JSONObject, ignoring the observable.
 */
package com.galleza.lovepiggy;

import java.util.Observable;

import org.json.JSONObject;

public final class ObservableBridge {
    public final static void update(JsonObserver observer,
            Observable observable, Object data) {
        observer.onResult((JSONObject) data);
    }
}
