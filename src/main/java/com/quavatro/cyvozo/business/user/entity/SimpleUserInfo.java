/*
 * Serializable user summary filled from JSON, with the "id" key mapped to uid; its getters return
 * a filtered nickname, a portrait URL with an image prefix, and a display id.
 */
package com.quavatro.cyvozo.business.user.entity;

import android.text.TextUtils;

import com.galleza.lovepiggy.ImageUrlHelper;
import com.galleza.lovepiggy.JsonName;
import com.galleza.lovepiggy.UnicodeTextFilter;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

public class SimpleUserInfo implements ProguardKeep, Serializable {
    public int gender;
    public String nick;

    @JsonName(value = "id")
    public int uid;
    public String portrait;

    @JsonName(value = "good_id")
    public String goodId;

    @JsonName(value = "head_frame_url")
    public String headFrameUrl;

    @JsonName(value = "dy_head_frame_url")
    public String dyHeadFrameUrl;

    @JsonName(value = "dy_head_widget_url")
    public String headFramePluginUrl;

    public String getUnicodeNick() {
        return UnicodeTextFilter.filter(this.nick);
    }

    public String getPortrait() {
        return ImageUrlHelper.withImagePrefix(this.portrait);
    }

    /**
     * Prefers goodId when it is non-empty and falls back to the numeric uid otherwise, so uid 1024
     * with a null or empty goodId yields "1024".
     */
    public String getUserId() {
        return TextUtils.isEmpty(this.goodId) ? String.valueOf(this.uid) : this.goodId;
    }
}
