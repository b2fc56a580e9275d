// Stand-in for the LinkedME deep-link SDK's entry point (not served by any registry). The deep-link
// service is not rebuilt: it only keeps the two switches the app sets, and no link is ever
// delivered.
package com.microquation.linkedme.android;

public class LinkedME {
    private static final LinkedME INSTANCE = new LinkedME();

    private volatile boolean privacyAccepted;
    private volatile boolean immediate;

    private LinkedME() {
    }

    public static LinkedME getInstance() {
        return INSTANCE;
    }

    public void setPrivacyStatus(boolean accepted) {
        privacyAccepted = accepted;
    }

    public void setImmediate(boolean immediate) {
        this.immediate = immediate;
    }
}
