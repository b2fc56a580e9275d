package com.quavatro.cyvozo.business.main.notification.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * One feed of the notify list: the feed's id, text, type and cover, and its notifications (one
 * per notify type).
 */
public class FeedDataModel implements ProguardKeep {
    private long feed_id;
    private String text;
    private int type;
    private String cover;
    private List<FeedNotifyContentModel> notify;

    public long getFeed_id() {
        return feed_id;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getCover() {
        return cover;
    }

    public List<FeedNotifyContentModel> getNotifyContentModels() {
        return notify;
    }
}
