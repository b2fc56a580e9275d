package com.galleza.lovepiggy;

import java.io.File;

public class FileUtils {

    /**
     * Returns false instead of throwing if path is null or the check fails.
     */
    public static boolean exists(String path) {
        try {
            return new File(path).exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
