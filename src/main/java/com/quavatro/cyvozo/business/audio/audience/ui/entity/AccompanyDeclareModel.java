package com.quavatro.cyvozo.business.audio.audience.ui.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The accompany mode statement shown before the mode starts; data.c is its text.
 */
public class AccompanyDeclareModel extends BaseModel {
    public Data data;

    public static class Data {
        public String c;
    }
}
