package com.galleza.lovepiggy;

/**
 * Only passes the message to IdRes and adds no fields or behaviour.
 */
public class value extends IdRes {
    public value(String message) {
        super(message);
    }
}
