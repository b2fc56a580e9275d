/*
 * Holds the relations parsed from the "user" field of a blacklist-state reply; getBlackState emits
 * only its first entry.
 */
package com.quavatro.cyvozo.business.user.blacklist.model;

import com.galleza.lovepiggy.JsonField;
import com.galleza.lovepiggy.UserRelation;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class RootBlackStateModel extends BaseModel {
    private static final long serialVersionUID = 1;
    @JsonField(name = "user")
    private List<UserRelation> user;

    public List<UserRelation> getUser() {
        return this.user;
    }
}
