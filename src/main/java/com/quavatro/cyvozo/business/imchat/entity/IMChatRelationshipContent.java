/*
 * Gson-mapped relationship invite payload; the JSON key invite_type fills inviteType, and the
 * other fields match their keys.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.google.gson.annotations.SerializedName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class IMChatRelationshipContent implements ProguardKeep {
    public String content;
    public int invite_id;
    @SerializedName("invite_type")
    public int inviteType;
    public int invite_status;
}
