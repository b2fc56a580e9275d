package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * The profile edit page as its model sees it: a message to show (e.g. a refused nickname), the
 * outcome of a nickname change and the user to show.
 */
public interface UserInfoEditView {

    void showMessage(String msg);

    void onNicknameUpdated(boolean success);

    void setData(UserModel data);
}
