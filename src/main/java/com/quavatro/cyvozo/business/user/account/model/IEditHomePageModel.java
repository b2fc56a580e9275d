/*
 * Contract for the profile-edit model: three update calls, one load call that returns an
 * observable, and a getter for the last loaded user.
 */
package com.quavatro.cyvozo.business.user.account.model;

import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.CallObservable;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public interface IEditHomePageModel {
    void updateUserProfession(String profession);
    void updateUserDescription(String description);
    void updateUserNickName(String nickName);
    /**
     * Returns the request unsubscribed, unlike the update methods.
     */
    CallObservable<JsonModelResponse<UserResultModel>> getUserInfo();
    UserModel getUser();
}
