package com.galleza.lovepiggy;

import java.io.File;

/**
 * The local path an image of the server is kept under: the app's image cache directory, a name
 * made from the url's MD5, and the size and kind the image is kept at.
 */
public class ImageNameBuilder {

    private final String url;
    private final int size;
    private final int kind;

    public ImageNameBuilder(String url, int size, int kind) {
        this.url = url;
        this.size = size;
        this.kind = kind;
    }

    public String getPath() {
        String dir = FileDirs.getCacheDirPath(GlobalContext.getAppContext(), "image");
        return dir + File.separator + Md5Util.md5(url) + "_" + size + "_" + kind + ".jpg";
    }
}
