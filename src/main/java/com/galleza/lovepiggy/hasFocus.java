package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * One share of a link: title, text, source, link and image, the channels to offer (none: the
 * defaults), a subtitle for the share panel and per-channel overrides.
 */
public class hasFocus {
    /** Title. */
    public String INotificationSideChannel$Default;
    /** Text (description). */
    public String GiftWishUploadImageAdapter;
    /** Where the share comes from (logged with it). */
    public String cancelAll;
    /** Link. */
    public String asBinder;
    /** Image url. */
    public String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
    /** Channels to offer: "qq", "wechat", "qzone", "moments", "url". */
    public ArrayList<String> INotificationSideChannel$Stub;
    /** Subtitle of the share panel. */
    public String notify;
    /** Per-channel overrides of title, text, link and image. */
    public ArrayList<onInitializeAccessibilityEvent.cancel> INotificationSideChannel;

    public hasFocus() {
    }

    public hasFocus(String title, String text, String source, String link, String image) {
        this.INotificationSideChannel$Default = title;
        this.GiftWishUploadImageAdapter = text;
        this.cancelAll = source;
        this.asBinder = link;
        this.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = image;
    }
}
