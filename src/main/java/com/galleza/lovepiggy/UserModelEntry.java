/*
 * Holds a user model with a type and flag, all fixed at construction.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class UserModelEntry {

	public final UserModel userModel;
	public final int type;
	public final int flag;

	public UserModelEntry(UserModel userModel, int type, int flag) {
		this.userModel = userModel;
		this.type = type;
		this.flag = flag;
	}
}
