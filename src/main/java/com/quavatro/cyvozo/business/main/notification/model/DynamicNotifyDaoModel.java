/*
 * Stores one row per feed notification, flattened from a feed and one of its notification entries.
 * The static converter walks the feed's entries, copies the feed fields into every row, takes the
 * count, time, text and link fields from the entry, and takes the user fields from the entry's
 * last user. The getters and setters only read and write these fields and hold no logic of their
 * own.
 */
package com.quavatro.cyvozo.business.main.notification.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 动态页面推送消息类
 *
 */
public class DynamicNotifyDaoModel implements ProguardKeep {

    /**
     * Copied from the entry's getType(), which turns a null or empty type into "", so this field
     * is never null on rows built by the converter.
     */
    String notify_type;
    String link;
    /**
     * The row key, built by the converter as the feed id followed by the entry type; see the
     * worked example at the assignment.
     */
    String id;
    long feed_id;
    String feed_text;
    String feed_cover;
    int feed_type;

    /**
     * The last_user_ fields stay at their defaults (0 or null) when the entry has no last user.
     */
    long last_user_id;
    String last_user_portrait;
    String last_user_nick;
    String last_user_location;
    int last_user_level;
    int last_user_gender;
    int total_count;
    int read_count;
    long update_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public String getFeed_text() {
        return feed_text;
    }

    public void setFeed_text(String feed_text) {
        this.feed_text = feed_text;
    }

    public int getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(int feed_type) {
        this.feed_type = feed_type;
    }

    public String getFeed_cover() {
        return feed_cover;
    }

    public void setFeed_cover(String feed_cover) {
        this.feed_cover = feed_cover;
    }

    public String getNotify_type() {
        return notify_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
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

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    /**
     * The entry's last text, copied as is and possibly null.
     */
    String last_text;

    public String getLast_text() {
        return last_text;
    }

    public void setLast_text(String last_text) {
        this.last_text = last_text;
    }

    public int getLast_user_gender() {
        return last_user_gender;
    }

    public void setLast_user_gender(int last_user_gender) {
        this.last_user_gender = last_user_gender;
    }

    public long getLast_user_id() {
        return last_user_id;
    }

    public void setLast_user_id(long last_user_id) {
        this.last_user_id = last_user_id;
    }

    public int getLast_user_level() {
        return last_user_level;
    }

    public void setLast_user_level(int last_user_level) {
        this.last_user_level = last_user_level;
    }

    public String getLast_user_location() {
        return last_user_location;
    }

    public void setLast_user_location(String last_user_location) {
        this.last_user_location = last_user_location;
    }

    public String getLast_user_nick() {
        return last_user_nick;
    }

    public void setLast_user_nick(String last_user_nick) {
        this.last_user_nick = last_user_nick;
    }

    public String getLast_user_portrait() {
        return last_user_portrait;
    }

    public void setLast_user_portrait(String last_user_portrait) {
        this.last_user_portrait = last_user_portrait;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Returns one row per notification entry, in the entry order. It returns null for a null feed
     * and an empty list when the feed has no entries.
     */
    public static List<DynamicNotifyDaoModel> SwitchModelTypeByFeedNotifyListModel(FeedDataModel notifyListModel) {
        // Null input gives null, not an empty list, so callers must check for both.
        if (notifyListModel == null) {
            return null;
        }

        // This list is returned even when it stays empty.
        List<DynamicNotifyDaoModel> daoModels = new ArrayList<>();

        if (notifyListModel.getNotifyContentModels() != null) {
            for (FeedNotifyContentModel notifyContentModel : notifyListModel.getNotifyContentModels()) {
                DynamicNotifyDaoModel dynamicNotifyModel = new DynamicNotifyDaoModel();
                // The feed id and type are joined as text, for example feed id 42 with type "like"
                // gives "42like", and an empty type gives just "42". Two entries with the same
                // type on one feed get the same id.
                dynamicNotifyModel.id = String.valueOf(notifyListModel.getFeed_id()) + notifyContentModel.getType();

                // Each row repeats the feed's id, text, type and cover, so every row stands on its
                // own.
                dynamicNotifyModel.feed_id = notifyListModel.getFeed_id();
                dynamicNotifyModel.feed_text = notifyListModel.getText();
                dynamicNotifyModel.feed_type = notifyListModel.getType();
                dynamicNotifyModel.feed_cover = notifyListModel.getCover();

                // These values come from the entry itself, so rows from one feed differ only here
                // and in the user fields.
                dynamicNotifyModel.notify_type = notifyContentModel.getType();
                dynamicNotifyModel.total_count = notifyContentModel.getTotal_count();
                dynamicNotifyModel.read_count = notifyContentModel.getRead_count();
                dynamicNotifyModel.update_time = notifyContentModel.getUpdate_time();
                dynamicNotifyModel.last_text = notifyContentModel.getLast_text();
                dynamicNotifyModel.link = notifyContentModel.getLink();
                // Without this check a null last user would throw. The user fields are skipped
                // instead and keep their defaults.
                if (notifyContentModel.getLast_user() != null) {
                    dynamicNotifyModel.last_user_id = notifyContentModel.getLast_user().getId();
                    dynamicNotifyModel.last_user_gender = notifyContentModel.getLast_user().getGender();
                    dynamicNotifyModel.last_user_level = notifyContentModel.getLast_user().getLevel();
                    dynamicNotifyModel.last_user_location = notifyContentModel.getLast_user().getLocation();
                    dynamicNotifyModel.last_user_nick = notifyContentModel.getLast_user().getNick();
                    dynamicNotifyModel.last_user_portrait = notifyContentModel.getLast_user().getPortrait();
                }
                daoModels.add(dynamicNotifyModel);
            }
        }

        return daoModels;
    }

}
