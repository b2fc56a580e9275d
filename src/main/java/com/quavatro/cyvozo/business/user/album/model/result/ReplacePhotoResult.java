/*
 * Carries the integer state returned by the replace-photo call, read from the JSON key "state".
 */
package com.quavatro.cyvozo.business.user.album.model.result;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 替换照片结果
 */
public class ReplacePhotoResult extends BaseModel{
    @JsonField(name = "state")
    public int  state;
}
