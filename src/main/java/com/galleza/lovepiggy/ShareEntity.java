package com.galleza.lovepiggy;

/**
 * What a web page shares: link, title, text, image, platform, type, extra data and the page's
 * source.
 */
public class ShareEntity {
    public String url;
    public String title;
    public String content;
    public String imageUrl;
    public String platform;
    public int type;
    public String extra;
    public String from;
}
