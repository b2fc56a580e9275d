package com.quavatro.cyvozo.business.audio.club.msg;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;

import java.util.List;

/**
 * The room's mic-link users and seats as the long connection sends them: message type (tp), the
 * users on the seats, the seat list, the list version and the blocked seat numbers (blk).
 */
public class AudioLinkUsersMsg {
    public String tp;
    public List<AudioLinkInfo> link_users;
    public List<LinkSeatModel> seat;
    public long version;
    public int[] blk;
}
