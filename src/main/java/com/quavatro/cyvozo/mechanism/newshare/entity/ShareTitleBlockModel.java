package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * The banner block of the share panel: image and the link it opens.
 */
public class ShareTitleBlockModel {
    public String img;
    public String url;
}
