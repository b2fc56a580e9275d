/*
 * Adds one nested data object to BaseModel. The balance sits in data.point as a long, so check
 * data for null before reading it.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 表白发布的返回: data.point 是发布后的余额.
 */
public class ConfessionPublishModel extends BaseModel {

    public PublishData data;

    public static class PublishData implements ProguardKeep {
        public long point;
    }
}
