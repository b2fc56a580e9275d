package com.galleza.lovepiggy;

/**
 * The user was put out of the room; msg is the text to show.
 */
public class onNestedPreFling {
    public final String msg;

    public onNestedPreFling(String msg) {
        this.msg = msg;
    }
}
