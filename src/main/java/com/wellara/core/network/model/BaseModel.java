/*
 * Base for response models: maps dm_error and error_msg from JSON, and treats a dm_error of zero
 * as success.
 */
package com.wellara.core.network.model;

import com.galleza.lovepiggy.JsonField;

/**
 * 返回数据基类
 */
public class BaseModel {

    @JsonField("dm_error")
    public int dm_error;

    @JsonField("error_msg")
    public String error_msg;

    public boolean isSuccess() {
        return dm_error == 0;
    }

}
