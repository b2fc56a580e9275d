/*
 * Serializable, as PhotoAlbum's lists require; its fields are public and set directly.
 */
package com.quavatro.cyvozo.photoselector.album;

import java.io.Serializable;

/**
 * 相册中的一张照片: 文件路径, 添加时间, 以及在多选界面是否被选中.
 */
public class PhotoInfo implements Serializable {
    public String path;
    /**
     * Stored as given; no format is checked.
     */
    public String dateTime;
    public boolean isSelected;

    public PhotoInfo(String path, String dateTime) {
        this.path = path;
        this.dateTime = dateTime;
    }
}
