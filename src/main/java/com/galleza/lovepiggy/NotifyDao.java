package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.notification.model.DynamicNotifyDaoModel;

import java.util.List;

/**
 * Stored feed notifications: read counts, the newest entries, and removal by id.
 */
public interface NotifyDao {
    void updateReadCount(String id, int count);

    List<DynamicNotifyDaoModel> queryNotifies(int count);

    void deleteNotify(String id);
}
