package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Answer of a request that returns no data of its own: success flag, error code and message.
 */
public class SimpleResult extends ResponseParser<BaseModel> {
    public SimpleResult() {
        super(BaseModel.class);
    }
}
