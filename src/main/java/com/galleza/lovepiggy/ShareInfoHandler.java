/*
 * Parses the bridge's JSON params into a ShareInfo, then hands it to the callback only if parsing
 * produced a result and a callback is set.
 */
package com.galleza.lovepiggy;

public class ShareInfoHandler extends BridgeHandler {

    private ShareInfo shareInfo;

    public ShareInfoHandler(String id, BridgeCallback curator) {
        super(id, curator);
    }

    @Override
    public void parseParams() {
        shareInfo = JsonHelper.fromJson(params, ShareInfo.class);
    }

    @Override
    public void dispatchResult() {
        if (shareInfo != null) {
            if (callback != null) {
                callback.setShareInfo(shareInfo);
            }
        }
    }
}
