/*
 * Describes one verification group from the category reply: its name, its numeric type and the
 * entries read from its JSON list key.
 */
package com.quavatro.cyvozo.user.privilege.model.result;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class VerifyClassifyInfo implements ProguardKeep {
    public String name;
    public int type;
    @JsonField(name = "list")
    public ArrayList<UserModel.VerifyInfo> verifyInfos;
}
