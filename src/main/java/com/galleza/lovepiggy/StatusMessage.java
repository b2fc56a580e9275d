/*
 * Holds a cancelled flag and a label, both private and set by the constructor.
 */
package com.galleza.lovepiggy;

public class StatusMessage {
    private boolean cancelled = false;
    private String label = "";

    public StatusMessage(boolean cancelled, String label) {
        this.cancelled = cancelled;
        this.label = label;
    }
}
