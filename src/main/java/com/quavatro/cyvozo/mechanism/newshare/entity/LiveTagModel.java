package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * A cover template for shared live rooms.
 */
public class LiveTagModel {
    public String tag;
    public String img;
}
