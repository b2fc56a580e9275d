// Stand-in for the vivo push SDK's notification message (not served by any registry): its skip
// content.
package com.vivo.push.model;

public class UPSNotificationMessage {
    private String skipContent;

    public String getSkipContent() {
        return skipContent;
    }
}
