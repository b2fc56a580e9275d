/*
 * Serializable bean whose private fields are bound to same-named JSON keys through JsonName. Its
 * plain getters and setters store and return values without checks. It also implements the
 * ProguardKeep interface.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.JsonName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

public class GuardStarEntity implements ProguardKeep, Serializable {
    @JsonName(value = "count")
    private int count;
    @JsonName(value = "guard_pic")
    private String guard_pic;
    @JsonName(value = "link")
    private String link;
    @JsonName(value = "portrait")
    private String portrait;
    @JsonName(value = "uid")
    private int uid;

    public int getUid() {
        return this.uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getPortrait() {
        return this.portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getGuard_pic() {
        return this.guard_pic;
    }

    public void setGuard_pic(String guard_pic) {
        this.guard_pic = guard_pic;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
