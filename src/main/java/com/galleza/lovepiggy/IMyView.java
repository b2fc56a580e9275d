package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;

/**
 * What the "my" page shows from its requests: the user, the account figures and the union entry.
 */
public interface IMyView {

    void onUserInfoLoaded(boolean isSuccess, UserResultModel userResultModel);

    void onUnionSwitchLoaded(UnionSwitchModel model);

    void setAccountInfo(String bean, String diamond, int count, double cashAccountIncome);
}
