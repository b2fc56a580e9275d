package com.galleza.lovepiggy;

import org.json.JSONObject;

import java.util.Observable;

/**
 * Holds the observer that takes the JSON messages broadcast through DrawableRes as pass-through
 * pushes (CommonNavigatorAdapter registers it).
 */
public class indexOfStateSet {

    public static final DimenRes INotificationSideChannel = new DimenRes() {
        @Override
        public void cancel(JSONObject key) {
            CommonNavigatorAdapter.onConnectionPush(key);
        }

        @Override
        public void update(Observable o, Object arg) {
            if (arg instanceof JSONObject) {
                cancel((JSONObject) arg);
            }
        }
    };
}
