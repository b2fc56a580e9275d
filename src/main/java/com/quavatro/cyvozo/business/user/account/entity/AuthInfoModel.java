/*
 * Server response model for a user's authentication state: the nested data holds a status flag,
 * two links and a tips string, and the flag is read through isAuth().
 */
package com.quavatro.cyvozo.business.user.account.entity;

import com.galleza.lovepiggy.JsonFieldName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 认证信息model
 */
public class AuthInfoModel extends BaseModel implements ProguardKeep {


    @JsonFieldName(value = "data")
    public AuthData data;


    public static class AuthData implements ProguardKeep {

        /**
         * 是否认证 1:已认证
         */
        @JsonFieldName(value = "is_auth")
        public int is_auth;
        /**
         * 认证链接
         */
        @JsonFieldName(value = "auth_url")
        public String auth_url;
        @JsonFieldName(value = "auth2_url")
        public String auth2_url;
        @JsonFieldName(value = "tips")
        public String tips;


        /**
         * Only the value 1 counts as authenticated, so 0 (the int default when the field is
         * absent) or any other code reads as not authenticated.
         */
        public boolean isAuth() {
            return is_auth == 1;
        }
    }


}
