package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Whether the emoji wall entry is open in audio rooms (social/expression/status): data.status.
 */
public class EmojiWallEnterModel extends BaseModel {
    public Data data;

    public static class Data {
        public int status;
    }
}
