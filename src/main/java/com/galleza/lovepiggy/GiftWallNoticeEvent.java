package com.galleza.lovepiggy;

/**
 * A notice to show in the gift wall's bottom bar: its text, a style code, an optional link opened
 * on tap and extra data.
 */
public class GiftWallNoticeEvent {
    public String content;
    public int style;
    public String link;
    public String extra;

    public GiftWallNoticeEvent(String content, int style, String link, String extra) {
        this.content = content;
        this.style = style;
        this.link = link;
        this.extra = extra;
    }
}
