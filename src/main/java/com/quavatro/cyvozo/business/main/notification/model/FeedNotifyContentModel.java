/*
 * Holds one kind of notification on a feed: its link, type, total and read counts, update time,
 * last text and the last user who acted. Setters fill it field by field, and DynamicNotifyDaoModel
 * copies it into a flat row.
 */
package com.quavatro.cyvozo.business.main.notification.model;

import com.galleza.lovepiggy.StringUtils;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * <p> 动态页面推送内容模型类
 */
public class FeedNotifyContentModel implements ProguardKeep {

    private String link;
    private String type;
    private int total_count;
    private int read_count;
    private long update_time;
    private String last_text;
    /**
     * May be null. DynamicNotifyDaoModel checks for this before it reads the user's fields.
     */
    private FeedNotifyUserBean last_user;

    /**
     * Returns "" for a null or empty type, so callers that join or compare the type never see
     * null.
     */
    public String getType() {
        if (StringUtils.isEmpty(type)) {
            return "";
        }
        return type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }


    public long getUpdate_time() {
        return update_time;
    }

    /**
     * The int argument is widened into the long field, so the getter returns a long holding the
     * same value.
     */
    public void setUpdate_time(  int update_time ) {
        this.update_time = update_time;
    }

    public String getLast_text() {
        return last_text;
    }

    public void setLast_text(String last_text) {
        this.last_text = last_text;
    }

    public FeedNotifyUserBean getLast_user() {
        return last_user;
    }

    public void setLast_user(FeedNotifyUserBean last_user) {
        this.last_user = last_user;
    }
}
