package com.quavatro.cyvozo.user.account.contribution.list;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/** One row of a gift contribution rank: the user and the amount; hide 1 is an anonymous row. */
public class GiftContributorModel extends BaseModel {
	private static final long serialVersionUID = 1L;

	public UserModel user;
	public int contribution;
	public int hide;
	public PrivilegeModel privilege_info;
}
