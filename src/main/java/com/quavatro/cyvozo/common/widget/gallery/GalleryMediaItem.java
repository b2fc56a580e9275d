package com.quavatro.cyvozo.common.widget.gallery;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A picture or video of the device gallery: its file (picUrl), thumbnail id and date added, and
 * its state in the picker (selected, disabled, over the video duration limit). Two items are the
 * same when they name the same file.
 */
public class GalleryMediaItem implements Serializable {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public int type;
    public String picUrl;
    public String date;
    public int thumbnailId;
    public boolean isSelected;
    public boolean disable;
    public boolean durationLimit;

    public GalleryMediaItem(int type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GalleryMediaItem)) {
            return false;
        }
        GalleryMediaItem other = (GalleryMediaItem) o;
        return type == other.type && TextUtils.equals(picUrl, other.picUrl);
    }

    @Override
    public int hashCode() {
        return 31 * type + (picUrl == null ? 0 : picUrl.hashCode());
    }
}
