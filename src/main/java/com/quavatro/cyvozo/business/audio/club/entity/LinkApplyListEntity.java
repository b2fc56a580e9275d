package com.quavatro.cyvozo.business.audio.club.entity;

import java.util.List;

/**
 * The users waiting to go on the mic (live/link_list).
 */
public class LinkApplyListEntity {
    public List<LinkApplyUserEntity> list;
}
