/*
 * Holds the outcome of a login as public fields with defaults: uid 0, an empty session, false
 * flags and switches set to 0. toString prints most fields on one line; country_code and isVisitor
 * are left out.
 */
package com.quavatro.cyvozo.entity.account;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class LoginResultModel extends BaseModel {
    private static final long serialVersionUID = 1;
    public String country_code;
    public boolean is_new_device;
    public String phone;
    public String secret;
    public int uid = 0;
    public String session = "";
    public boolean first_login = false;
    public boolean new_add = false;
    public boolean isVisitor = false;
    /**
     * Read through isOpenBindPhone, where only the value 1 counts as on, so 0 or any other number
     * reads as off.
     */
    public int open_bind_phone = 0;
    public int open_setup_profile = 0;//用户引导开关 0：关闭 1：开启

    @Override
    public String toString() {
        return "LoginResultModel{uid=" + uid + ", session='" + session + '\'' + ", first_login=" + first_login + ", new_add=" + new_add +
                ", phone='" + phone + '\'' + ", secret='" + secret + '\'' + ", is_new_device=" + is_new_device + '\'' + ", open_setup_profile=" + open_setup_profile +
                '\'' + ", open_bind_phone=" + open_bind_phone + '}';
    }
    
    public boolean isOpenBindPhone() {
        return this.open_bind_phone == 1;
    }
}
