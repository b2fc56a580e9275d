package com.galleza.lovepiggy;

/**
 * A user event of the long connection that carries one text: a subscribe id (GuardedBy, fired
 * after an unsubscribe is sent) or a message (ConnMessageEvent).
 */
public class IdRes {

    public final String text;

    public IdRes(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + text + "}";
    }
}
