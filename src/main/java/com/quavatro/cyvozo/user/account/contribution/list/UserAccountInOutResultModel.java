package com.quavatro.cyvozo.user.account.contribution.list;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/** Answer of App/api/statistic/inout for a user: the envelope only, nobody reads a field of it. */
public class UserAccountInOutResultModel extends BaseModel {
}
