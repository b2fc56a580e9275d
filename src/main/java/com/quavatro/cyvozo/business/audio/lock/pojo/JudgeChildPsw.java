/*
 * Password check reply. isCorrect holds only when equal is exactly 1, so 0 or 2 fail.
 */
package com.quavatro.cyvozo.business.audio.lock.pojo;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class JudgeChildPsw extends BaseModel {

    @SerializedKey(value = "equal")
    public int equal;

    public boolean isCorrect() {
        return this.equal == 1;
    }
}
