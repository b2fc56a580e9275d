/*
 * A serializable record of one linked user on a slot, with stream addresses, mute and away flags,
 * and selection and follow state. Two models are equal when they share both slot and link_id,
 * whatever their users or addresses are.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.io.Serializable;
import java.util.Objects;

public class LiveLinkModel implements Serializable, ProguardKeep {
    public boolean isSelect = false;

    public String pull_cdn;
	public String addr;
    public int slot;
    public int dis_slt;

    public int mute;

    public UserModel user;
    public long start_time;

    public int is_away;

    public boolean isSendMode = false;

    public boolean isFollow = false;

    public String link_id;

    public String pull_addr;//网络地址

    public String location;

    public int getLinkUserId() {
        if (user != null) {
            return user.id;
        }
        return 0;
    }

    /**
     * Joins dis_slt and the user id as decimal digits and parses the result; for example, dis_slt
     * 2 and user id 345 give "2345", so the key is 2345. user must be non-null.
     */
    public int getKey() {
        return (int) Long.parseLong(dis_slt + "" + user.id);
    }

    public boolean isMy() {
       // False when user is null; otherwise it compares the user id with the id of the current
       // session user.
       return user != null && user.id == UserSession.getInstance().getUserId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LiveLinkModel)) return false;

        LiveLinkModel model = (LiveLinkModel) o;
        // Only slot and link_id count, so models that differ only in user, mute or addresses
        // compare equal.
        return slot == model.slot &&
                Objects.equals(link_id, model.link_id);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with a null link_id contributing 0, so equal models
        // land in the same hash bucket.
        int result = slot;
        result = 31 * result + (link_id != null ? link_id.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "LiveLinkModel{" +
                ", addr='" + addr + '\'' +
                ", slot=" + slot +
                ", link_id='" + link_id + '\'' +
                '}';
    }
}
