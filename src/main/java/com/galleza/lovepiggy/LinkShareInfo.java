package com.galleza.lovepiggy;

import java.util.ArrayList;

/**
 * One share of a link: title, text, source, link and image, the channels to offer (none: the
 * defaults), a subtitle for the share panel and per-channel overrides.
 */
public class LinkShareInfo {
    /** Title. */
    public String title;
    /** Text (description). */
    public String text;
    /** Where the share comes from (logged with it). */
    public String source;
    /** Link. */
    public String link;
    /** Image url. */
    public String imageUrl;
    /** Channels to offer: "qq", "wechat", "qzone", "moments", "url". */
    public ArrayList<String> channels;
    /** Subtitle of the share panel. */
    public String subtitle;
    /** Per-channel overrides of title, text, link and image. */
    public ArrayList<ShareUrlParams.ChannelInfo> channelOverrides;

    public LinkShareInfo() {
    }

    public LinkShareInfo(String title, String text, String source, String link, String image) {
        this.title = title;
        this.text = text;
        this.source = source;
        this.link = link;
        this.imageUrl = image;
    }
}
