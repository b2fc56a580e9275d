/*
 * Describes a spine animation header bound from JSON through @JsonField names: top-level action,
 * timeout, version and haveoccasion, plus a list of param entries, each with its texture heads and
 * spine reference. isNeedHeaderIcon looks only at the first param entry to decide whether header
 * textures exist. Several nested fields have no @JsonField mapping.
 */
package com.cyvozo.gift.spine.model;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

public class SpineHeadModel extends BaseModel {
    @JsonField(name = "action")
    public String action;
    @JsonField(name = "timeout")
    public String timeout;
    @JsonField(name = "version")
    public String version;
    @JsonField(name = "haveoccasion")
    public String haveoccasion;
    @JsonField(name = "param")
    public List<SpineTextHeadModel> param;

    /**
     * True only when the first param entry is non-null and has a non-empty texHead list. Later
     * entries are ignored: for example, param [entryWithoutTexHead, entryWithTexHead] returns
     * false.
     */
    public boolean isNeedHeaderIcon() {
        if (param == null || param.isEmpty()) {
            return false;
        }
        SpineTextHeadModel spineTextHeadModel = param.get(0);
        if (spineTextHeadModel == null) {
            return false;
        }
        return spineTextHeadModel.texHead != null && !spineTextHeadModel.texHead.isEmpty();
    }

    @Override
    public String toString() {
        return "SpineHeadModel{" +
                "action='" + action + '\'' +
                ", timeout='" + timeout + '\'' +
                ", version='" + version + '\'' +
                ", haveoccasion='" + haveoccasion + '\'' +
                ", param=" + param +
                '}';
    }

    /**
     * texHead对应json中的param
     */
    public static class SpineTextHeadModel extends BaseModel {
        @JsonField(name = "id")
        public String id;
        @JsonField(name = "name")
        public String name;
        @JsonField(name = "loop")
        public String loop;
        @JsonField(name = "type")
        public String type;
        @JsonField(name = "subType")
        public String subType;
        @JsonField(name = "texMask")
        public String texMask;
        @JsonField(name = "texHead")
        public List<TexHeadBean> texHead;
        @JsonField(name = "spine")
        public SpineBean spine;

        public String resourceType;// 区分是什么资源
        public String resourcePath;
        public String texMaskSrcPath;
        public List<TriggeredByBean> triggeredBy;
    }

    public static class TexHeadBean extends BaseModel {
        @JsonField(name = "id")
        public String id;
        @JsonField(name = "frame")
        public FrameBean frame;
        public String mask;
        public String spineName;
        public String boneName;
        public String frameName;

        public static class FrameBean extends BaseModel {
            /**
             * Frame width and height are held as strings, not numbers.
             */
            @JsonField(name = "w")
            public String w;
            @JsonField(name = "h")
            public String h;
        }
    }

    public static class SpineBean extends BaseModel {
        @JsonField(name = "spine_name")
        public String spine_name;
        @JsonField(name = "animation")
        public String animation;
    }

    public static class TriggeredByBean extends BaseModel {
        public String category;
    }


}
