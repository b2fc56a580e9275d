/*
 * Holds the users parsed from the "user" field of a blacklist page reply;
 * BlackManager.getBlackList wraps it in a ModelResponse for BlackListView to page through.
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

public class BlackListModel extends BaseModel {
    private static final long serialVersionUID = 1;
    @JsonField(name = "user")
    private List<UserModel> user;

    public List<UserModel> getUser() {
        return this.user;
    }
}
