/*
 * Declares the view callbacks for a user home screen's relation text and user data.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface UserHomeView {
    void setUserHomeTextByRelation(boolean isTranspond);

    void setData(UserModel userModel);
}
