package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** The user's message settings (`v2/message/user_config`): who may greet, greet reminder on/off. */
public class UserConfigEntity implements ProguardKeep {
    public Setting receive_range;
    public Setting remind;

    public static class Setting implements ProguardKeep {
        public Integer greet;
    }
}
