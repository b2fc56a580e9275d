/*
 * Carries the relation string from a user-relation reply. NULL is the literal text "null", not a
 * Java null.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.user;

import com.galleza.lovepiggy.JsonKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class UserRelationModel extends BaseModel {
  
    public final static String FOLLOWING = "following";
    public final static String BEFOLLOW = "befollow";
    public final static String MUTUAL = "mutual";
    public final static String NULL = "null";
    public final static String SELF = "self";
    
    @JsonKey(name = "relation")
    public String relation;
}
