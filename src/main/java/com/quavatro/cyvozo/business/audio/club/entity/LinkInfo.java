/*
 * Describes one audio link, with its slots, start time, stream addresses, mute flag, and the
 * linked user and live models.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

public class LinkInfo implements ProguardKeep {
    public int dis_slt = 0;
    public int slot = 0;
    public long start_time = 0;
    public boolean isHost = false;
    public String link_id;
    public String streamUrl;//取出来的url地址

    public int mute = 0;
    public String pull_addr;//url
    public String location ; // 位置之类的
    public UserModel linkUserModel;
    public LiveModel liveModel;

    public boolean isShowDetail() {
        // False when link_id is null, empty, or exactly "-99"; any other value shows the detail.
        return !TextUtils.equals("-99", link_id) && !TextUtils.isEmpty(link_id);
    }

    /**
     * Returns 0 when either liveModel or its creator is missing, so callers get 0 rather than an
     * exception.
     */
    public int getHostUid() {
        if (liveModel != null && liveModel.creator != null) {
            return liveModel.creator.id;
        }
        return 0;
    }
    /**
     * Also returns 0 when no linked user is set.
     */
    public int getLinkUserId() {
        if (linkUserModel != null) {
            return linkUserModel.id;
        }
        return 0;
    }
}
