package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * The mark laid on shared images.
 */
public class ShareMarkModel {
    public String img;
}
