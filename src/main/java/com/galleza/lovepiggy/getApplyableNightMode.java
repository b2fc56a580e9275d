package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Events keyed by event_id. The second overload adds a second user and original_uid.
 */
public interface getApplyableNightMode {

    void GiftWishUploadImageAdapter(UserModel user);

    void INotificationSideChannel(int event_id);

    void INotificationSideChannel(UserModel second_user, int event_id, int original_uid);
}
