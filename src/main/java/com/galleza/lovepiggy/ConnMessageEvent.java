/*
 * Event type that only carries a message string, passed unchanged to the IdRes constructor.
 */
package com.galleza.lovepiggy;

public class ConnMessageEvent extends IdRes {
    public ConnMessageEvent(String message) {
        super(message);
    }
}
