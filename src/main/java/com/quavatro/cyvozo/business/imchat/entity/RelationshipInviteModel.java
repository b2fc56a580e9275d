package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/** Answer to a CP invite decision (App/api/pattern/decide). */
public class RelationshipInviteModel extends BaseModel {
    public InviteData data;

    public static class InviteData implements ProguardKeep {
        /** Whether agreeing goes on to naming the pair's room. */
        public boolean jump;
    }
}
