/*
 * Static file-system helpers: recursive copy and delete of directory trees, filtering entries by a
 * timestamp inside their names, rename, JSON text writing and small directory checks. The methods
 * share no state, and only writeFile takes a lock, on the class. writeFile calls mkdirsForPath,
 * which uses the private getParentPath and isEmptyString, to create the parent directory before
 * writing. Most failures come back as false, null or an empty result, or are logged and swallowed.
 */
package com.galleza.lovepiggy;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtil {

    /**
     * Copies regular files in 5 KB chunks and recurses into subdirectories. Any exception ends the
     * copy at this level and is printed; this includes the one from a null listing when sourceDir
     * is not a directory. A nested call catches its own exceptions.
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
                    FileOutputStream output = null;
                    try {
                        output = new FileOutputStream(targetDir + "/" + sourceFile.getName().toString());
                        byte[] b = new byte[1024 * 5];
                        int len;
                        while ((len = input.read(b)) != -1) {
                            output.write(b, 0, len);
                        }
                        output.flush();
                        output.close();
                        input.close();
                    } finally {
                        CloseUtils.closeQuietly(output);
                        CloseUtils.closeQuietly(input);
                    }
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
     * Keeps entries whose second dash-separated name part, read as a long, is below createTime:
     * with createTime 200, "log-150" is kept and "log-250" is dropped. A name without that part, a
     * non-numeric part or a non-numeric createTime is logged and kept. A path that is not a
     * directory gives an empty array.
     */
    public static File[] listFilesBefore(String path, final String createTime) {
        File file = new File(path);
        File[] files = new File[0];
        if (file.isDirectory()) {
            files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String[] namePart = pathname.getName().split("-");
                    try {
                        String timestamp = namePart[1];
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
        if (f.isFile() && f.exists()) {
            return f.delete();
        }
        return false;
    }

    /**
     * Deletes depth-first and stops at the first child that fails, returning false and leaving the
     * remaining entries in place; returns true only when the directory itself is finally removed.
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


    private FileUtil() {
    }

    @Deprecated
    public static boolean writeFile(String path, Object object) {
        // The class lock serializes concurrent writeFile calls; no other method here takes it.
        synchronized (FileUtil.class) {
            String text = JsonUtil.toJson(object);

            if (TextChecks.isEmpty(text)) {
                return false;
            }

            FileWriter writer = null;
            boolean writeSucceed = false;

            try {
                mkdirsForPath(path);

                writer = new FileWriter(path, false);
                writer.write(text);

                writeSucceed = true;
            } catch (IOException e) {
                // IO failures are thrown unchecked, so the only false result is the empty-text
                // case above.
                throw new RuntimeException("IOException occurred.", e);
            } finally {
                CloseUtils.closeQuietly(writer);
            }

            return writeSucceed;
        }

    }

    @Deprecated
    public static File renameFile(String dir, String oldName, String newName, boolean overwrite) {
        if (!oldName.equals(newName)) {
            File oldF = new File(dir + "/" + oldName);
            File newF = new File(dir + "/" + newName);

            if (!oldF.exists()) {
                return null;
            }

            if (newF.exists()) {//已经有重复文件了
                if (overwrite) {
                    oldF.delete();
                }

                return null;
            }

            if (oldF.renameTo(newF)) {
                return newF;
            }
        }

        return null;
    }

    /**
     * Returns the absolute path of the first entry, in listFiles order, whose name ends in "svga".
     * An empty or unlistable directory gives "", but a directory with no match gives null.
     */
    public static String findSvgaFile(String dirPath) {
        File f = new File(dirPath);

        File[] fs = f.listFiles();
        if (null == fs || fs.length <= 0) {
            return "";
        }

        for (File file : fs) {
            if (file.getName().endsWith("svga")) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    @Deprecated
    public static boolean isDirectory(String path) {
        if (StringChecks.isEmpty(path)) {
            return false;
        }

        File f = new File(path);
        return f.exists() && f.isDirectory();
    }

    /**
     * Subdirectories count as entries, not only files.
     */
    public static boolean hasFiles(String dirPath) {
        if (StringChecks.isEmpty(dirPath)) {
            return false;
        }

        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }

        File[] files = dir.listFiles();
        if (null == files || files.length == 0) {
            return false;
        }

        return true;
    }

    /**
     * Any Throwable is swallowed and turned into "", so an empty file and a failed read look
     * alike.
     */
    @Deprecated
    public static String readFile(String path) {

        try {
            return FileTextReader.read(new File(path));
        } catch (Throwable e) {
        }
        return "";
    }

    /**
     * The children's results are ignored, and subdirectories go through the String overload, which
     * swallows exceptions; the result only says whether file itself was deleted.
     */
    @Deprecated
    public static boolean delete(File file) {
        if (file == null) {
            return false;
        }

        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return file.delete();
        }

        if (!file.isDirectory()) {
            return false;
        }

        for (File child : file.listFiles()) {
            if (child.isFile()) {
                child.delete();
                continue;
            }

            if (child.isDirectory()) {
                delete(child.getAbsolutePath());
            }
        }

        return file.delete();
    }

    @Deprecated
    public static boolean delete(String path) {
        if (StringChecks.isEmpty(path)) {
            return false;
        }

        try {
            return delete(new File(path));
        } catch (Exception e) {
            //Do nothing
        }

        return false;
    }

    /**
     * Returns true if the parent directory exists or mkdirs creates it. Returns false when path
     * has no separator, as with "a.txt", or has an empty parent, as with "/a.txt".
     */
    @Deprecated
    public static boolean mkdirsForPath(String path) {
        String parentPath = getParentPath(path);

        if (isEmptyString(parentPath)) {
            return false;
        }

        File file = new File(parentPath);
        return (file.exists() && file.isDirectory()) || file.mkdirs();
    }

    /**
     * Returns everything before the last separator: "dir/sub/f.txt" gives "dir/sub", "f.txt" gives
     * "", and empty-looking input is returned unchanged.
     */
    private static String getParentPath(String path) {
        if (isEmptyString(path)) {
            return path;
        }

        String filenameParent;
        int lastSeparatorPos = path.lastIndexOf(File.separator);
        if (lastSeparatorPos == -1) {
            filenameParent = "";
        }else{
            filenameParent = path.substring(0, lastSeparatorPos);
        }
        return filenameParent;
    }

    /**
     * Null, blank text and the word null in any case all count as empty.
     */
    private static boolean isEmptyString(String str) {
        return str == null || str.length() == 0 || "".equals(str.trim()) || "null".equalsIgnoreCase(str);
    }
}
