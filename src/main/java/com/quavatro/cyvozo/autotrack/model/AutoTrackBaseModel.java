/*
 * Holds the error code and message that tracking responses share, filled from JSON by field name;
 * a code of zero counts as success.
 */
package com.quavatro.cyvozo.autotrack.model;

import com.galleza.lovepiggy.JsonName;

/**
 * 基本信息
 */

public class AutoTrackBaseModel {

    @JsonName(value = "dm_error")
    public int dm_error;
    @JsonName(value = "error_msg")
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }
}
