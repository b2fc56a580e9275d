/*
 * Base for response models: dm_error and error_msg are filled by key, and isSuccess treats only
 * dm_error 0 as success.
 */
package com.quavatro.cyvozo.common.plugin.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

public class BaseModel implements ProguardKeep {

    @SerializedKey(value = "dm_error") public int dm_error;
    @SerializedKey(value = "error_msg") public String error_msg;


    public static final int CLIENT_THROWABLE_ERR_CODE = 10001;
    /**
     * Comes to 10001 + 1 = 10002.
     */
    public static final int RSP_ENTITY_NULL_ERR_CODE = CLIENT_THROWABLE_ERR_CODE + 1;

    public boolean isSuccess() {
        return dm_error == 0;
    }

}
