/*
 * Creates each missing directory along a slash-separated path, one prefix at a time.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.io.File;

class DirectoryUtils {

    static void ensureDirectory(String path) {
        // Example: "/a/b" splits to "", "a", "b", giving prefixes "", "/a", "/a/b"; the empty one
        // is skipped.
        String[] dir = path.split("/");
        String tempStr = null;
        for (int i = 0; i < dir.length; i++) {
            if (tempStr == null) {
                tempStr = dir[i];
            } else {
                tempStr = tempStr + "/" + dir[i];
            }
            if (!TextUtils.isEmpty(tempStr)) {
                File strPath = new File(tempStr.trim());
                if (!strPath.exists()) {
                    if (!strPath.mkdir()) {
                        strPath.mkdirs();
                    }
                }
            }
        }
    }
}
