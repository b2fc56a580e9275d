package com.galleza.lovepiggy;

/**
 * JS action "followAnchor": the host follows the anchor of the page; it carries no parameters.
 */
public class FollowAnchorAction extends JsBridgeAction {

    public FollowAnchorAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
    }

    @Override
    public void execute() {
        if (callback != null) {
            callback.followAnchor();
        }
    }
}
