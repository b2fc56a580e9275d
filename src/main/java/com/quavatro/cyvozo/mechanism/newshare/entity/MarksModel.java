package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * The mark icon shown on a share platform's button.
 */
public class MarksModel {
    public String platform;
    public String icon;
}
