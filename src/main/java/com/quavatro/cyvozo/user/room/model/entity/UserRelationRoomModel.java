package com.quavatro.cyvozo.user.room.model.entity;

import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * 用户当前所在房间的返回.
 */
public class UserRelationRoomModel extends BaseModel {

    public UserRelationRoomData data;

    public UserRelationRoomData getData() {
        return data;
    }

    /**
     * The room the user is in; live_info is absent when the user is in no room.
     */
    public static class UserRelationRoomData implements ProguardKeep {
        public LiveModel live_info;

        public boolean isInRoom() {
            return live_info != null && !TextUtils.isEmpty(live_info.id);
        }
    }
}
