package com.quavatro.cyvozo.user.account;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of the account balance request (statistic/info): dm_error and error_msg, plus the
 * balances of the current user.
 */
public class UserAccountResultModel extends BaseModel {

    public UserAccountModel account;

}
