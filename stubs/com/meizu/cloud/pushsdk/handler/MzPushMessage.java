// Stand-in for the Meizu push SDK (not served by any registry): a notification message its receiver passes.
package com.meizu.cloud.pushsdk.handler;

public class MzPushMessage {
    private String selfDefineContentString;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }
}
