package com.galleza.lovepiggy;

import java.io.File;
import java.io.IOException;

/** File operations of the caches. */
public class FileHelper {

    /** Makes the file, and its directory when missing; an existing file is left as it is. */
    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file.exists() || file.createNewFile();
    }
}
