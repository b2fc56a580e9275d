package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * Callback with three methods: a boolean result, a message and a UserModel.
 */
public interface UserCallback {
    void onResult(boolean result);

    void onMessage(String message);

    void setData(UserModel data);
}
