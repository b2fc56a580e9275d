/*
 * Holds the gift fields parsed from a message's gift JSON; the chat list reads gift_id, gift_name
 * and num to build gift rows.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.room.entity.SubResModel;

/** Gift part of a chat message (type 6). */
public class IMChatMessageGiftContent implements ProguardKeep {
    public int gift_id;
    public String gift_name;
    public int repeat;
    public int num;
    public int res_id;
    public SubResModel sub_res = new SubResModel();
}
