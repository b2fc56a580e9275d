package com.galleza.lovepiggy;

/**
 * JS action "ikLogUploadAction": asks the page host to upload the app logs.
 */
public class LogUploadAction extends JsBridgeAction {

    public LogUploadAction(String json, JsBridgeCallback callback) {
        super(json, callback);
    }

    @Override
    public void parseParams() {
    }

    @Override
    public void execute() {
        EventBusManager.getInstance().post(new LogUploadRequestEvent());
    }
}
