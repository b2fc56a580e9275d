/*
 * Forwards event tracking to StatAgent and announces a user change by posting a UserUpdateEvent on
 * the default EventDispatcher.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserEventTracker implements UserEventListener {
    @Override
    public void trackEvent(Context context, String id, String label) {
        StatAgent.trackEvent(context, id, label);
    }

    @Override
    public void updateUser(UserModel user) {
        EventDispatcher.getDefault().post(new UserUpdateEvent(user));
    }
}
