package com.galleza.lovepiggy;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtil {

    /**
     * Copies files recursively into targetDir, creating it first. An exception stops copying at
     * that directory level and is only printed; files already copied stay.
     */
    public static void copyDirectory(String sourceDir, String targetDir) {
        try {
            new File(targetDir).mkdirs();
            String[] file = (new File(sourceDir)).list();
            for (int i = 0; i < file.length; i++) {
                File sourceFile;
                // Avoids a doubled separator when sourceDir already ends with one.
                if (sourceDir.endsWith(File.separator)) {
                    sourceFile = new File(sourceDir + file[i]);
                } else {
                    sourceFile = new File(sourceDir + File.separator + file[i]);
                }
                // 准备复制的文件
                if (sourceFile.isFile()) {
                    FileInputStream input = new FileInputStream(sourceFile);

                    FileOutputStream output = new FileOutputStream(targetDir + "/" + sourceFile.getName().toString());
                    // Copies in 5120-byte chunks; read returns -1 at end of file.
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                // 递归分文件夹
                if (sourceFile.isDirectory()) {

                    copyDirectory(sourceDir + "/" + file[i], targetDir + "/"
                            + file[i]);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Keeps files whose name part after the first '-' is a number below createTime. Example:
     * createTime "200" keeps "log-100-a" and drops "log-300-a". Non-numeric values keep the file.
     * Returns an empty array when path is not a directory.
     */
    public static File[] listFilesBefore(String path, final String createTime) {
        File file = new File(path);
        File[] files = new File[0];
        if (file.isDirectory()) {
            files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String[] namePart = pathname.getName().split("-");
                    String timestamp = namePart[1];
                    try {
                        long beforeTime = Long.valueOf(createTime);
                        long fileTime = Long.valueOf(timestamp);
                        return beforeTime > fileTime;
                    } catch (Exception e) {
                        DebugLogger.e("FileUtil","filters file error " + e.getMessage());
                        return true;
                    }
                }
            });
        }
        return files;
    }

    public static boolean deleteFile(String file) {
        File f = new File(file);
        // Only regular files are deleted; directories and missing paths give false.
        if (f.isFile() && f.exists()) {
            return f.delete();
        }
        return false;
    }

    /**
     * Deletes contents depth first, then the directory itself. Stops at the first failure and
     * returns false, leaving the rest in place.
     */
    public static boolean deleteDirectory(String dir) {
        if (!dir.endsWith(File.separator))
            dir = dir + File.separator;
        File dirFile = new File(dir);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        // 删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // 删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }
}
