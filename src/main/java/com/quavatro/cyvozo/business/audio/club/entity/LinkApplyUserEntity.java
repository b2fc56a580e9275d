/*
 * One row of the link-application list; the boolean constructor creates a footer placeholder row
 * instead of a real user.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.galleza.lovepiggy.ImageUrlUtil;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class LinkApplyUserEntity implements ProguardKeep {
    public int id;
    public String nick;
    public String portrait;
    public String description;
    public int gender = 3;
    public int level;
    public int slt;
    public boolean isFooter = false;
    public boolean isSelected = false;

    public LinkApplyUserEntity() { }
    public LinkApplyUserEntity(boolean isFooter) {
        this.isFooter = isFooter;
    }

    public String getPortrait() {
        // Returns the stored portrait resolved through ImageUrlUtil.fullUrl; the field itself
        // keeps the raw value.
        return ImageUrlUtil.fullUrl(portrait);
    }
}
