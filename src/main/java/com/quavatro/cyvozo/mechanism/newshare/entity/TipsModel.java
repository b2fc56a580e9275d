package com.quavatro.cyvozo.mechanism.newshare.entity;

/**
 * One share tip: its type (e.g. "title_block") and text.
 */
public class TipsModel {
    public String type;
    public String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
