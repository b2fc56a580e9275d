/*
 * Room password check reply. isCorrect holds only when data is the string true, so null or True
 * fail.
 */
package com.quavatro.cyvozo.business.audio.lock.pojo;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class JudgeRoomPsw extends BaseModel {

    @SerializedKey(value = "data")
    public String data;

    public boolean isCorrect() {
        return "true".equals(this.data);
    }

}
