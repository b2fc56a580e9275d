/*
 * Holds the fields of one emoji resource entry: numeric id, name, picture, type and a preview
 * object.
 */
package com.quavatro.cyvozo.req;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class EmojiResourceModel extends BaseModel {
    public int id;
    public String name;

    public String pic;
    public String type;
    public PreviewInfo preview;

    class PreviewInfo {
    }
}
