/*
 * Serializable holder of one album, so it can be passed whole in an Intent or Bundle along with
 * its photo lists.
 */
package com.quavatro.cyvozo.photoselector.album;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一个相册(图片文件夹): 名称, 封面路径, 照片数, 照片列表, 已选照片, 以及是否是当前选中的相册.
 */
public class PhotoAlbum implements Serializable {
    public String name;
    public String path;
    /**
     * Set by callers; nothing here keeps it equal to photoList.size().
     */
    public int count;
    public boolean isChosen;
    public ArrayList<PhotoInfo> photoList = new ArrayList<>();
    public ArrayList<PhotoInfo> selectedList = new ArrayList<>();

    public PhotoAlbum() {
    }

    public PhotoAlbum(String name) {
        this.name = name;
    }
}
