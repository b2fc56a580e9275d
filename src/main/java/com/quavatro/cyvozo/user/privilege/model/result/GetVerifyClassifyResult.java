/*
 * Holds the parsed verification category list, read from the reply's verify_group array into
 * VerifyClassifyInfo groups.
 */
package com.quavatro.cyvozo.user.privilege.model.result;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class GetVerifyClassifyResult extends BaseModel {
    @JsonField(name = "verify_group")
    public ArrayList<VerifyClassifyInfo> verifyClassifyInfos;
}
