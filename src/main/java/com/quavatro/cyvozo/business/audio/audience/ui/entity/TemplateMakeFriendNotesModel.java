/*
 * Holds the make-friend mode explanation as two lists read field by field, with entry text in c.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * The make-friend mode explanation: its steps and its descriptions.
 */
public class TemplateMakeFriendNotesModel extends BaseModel {
    public List<Step> steps;
    public List<Desc> descs;

    /**
     * A step carries a title as well, which a description lacks.
     */
    public static class Step {
        public String title;
        public String c;
        public String image;
    }

    public static class Desc {
        public String c;
        public String image;
    }
}
